package galvetix;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event dispatch thread.
 */
public abstract class SwingWorker {

    public abstract Object construct();

    public void finished() {
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                construct();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        finished();
                    }
                });
            }
        }).start();
    }
}
