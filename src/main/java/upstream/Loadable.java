/*
 * One operation, refreshClock, which may fail with an IOException.
 */
package upstream;

import java.io.IOException;

public interface Loadable {
    void refreshClock() throws IOException;
}
