package A0;

import com.cyrino.chat_app.push.JPushBridge;

/** A posted task; kind 18 hands a push event (type, data) to JPushBridge. */
public final class r_2 implements Runnable {
    public final String a;
    public final int b;
    public final Object c;

    public r_2(String a, int b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        if (b == 18) {
            JPushBridge.dispatch(a, c);
        }
    }
}
