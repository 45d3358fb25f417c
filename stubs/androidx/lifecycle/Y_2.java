// Stand-in for androidx.lifecycle's ViewModel factory.
package androidx.lifecycle;

public interface Y_2 {
    V_2 d(Class type);
}
