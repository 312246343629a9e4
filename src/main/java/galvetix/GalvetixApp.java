/*
 * Starts the desktop application by showing the main view; getApplication lets other classes, such
 * as the progress dialog, reach the running instance and its main frame.
 */
package galvetix;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class GalvetixApp extends SingleFrameApplication {

    @Override 
    protected void startup() {
        show(new GalvetixView(this));
    }

    @Override 
    protected void configureWindow(Window root) {
    }

    public static GalvetixApp getApplication() {
        return Application.getInstance(GalvetixApp.class);
    }

    public static void main(String[] args) {
        launch(GalvetixApp.class, args);
    }
}
