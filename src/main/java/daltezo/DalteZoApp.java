package daltezo;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class DalteZoApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        show(new DalteZoView(this));
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of DalteZoApp
     */
    public static DalteZoApp getApplication() {
        return Application.getInstance(DalteZoApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(DalteZoApp.class, args);
    }
}
