/*
 * Application callbacks for canvas visibility, painting and backlight requests.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface AppLifecycle {
    void pauseApp();

    void startApp();

    void paint(Graphics g);

    void keepLightOn();

    int getLightRequest();
}
