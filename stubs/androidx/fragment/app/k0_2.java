// Stand-in for androidx.fragment's view model of a fragment manager.
package androidx.fragment.app;

import androidx.lifecycle.V_2;

public final class k0_2 extends V_2 {
    public k0_2(boolean stateAutoSaved) {
    }
}
