/*
 * Constructing a Launcher only creates an EngineUtil and keeps no reference to it.
 */
package unnamed;

public final class Launcher {
    
    public Launcher() {
    	new EngineUtil();
    }
}
