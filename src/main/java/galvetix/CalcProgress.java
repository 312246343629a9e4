/*
 * Shows a modal progress dialog while a LongTask runs its external calculation, and closes it when
 * the task reports it is finished. The constructor builds the dialog, starts the task and a
 * one-second Swing timer, then blocks on the modal dialog. Each timer tick appends the task's
 * latest message to the text area. Once the task is done, the tick stops the timer and disposes
 * the dialog, which lets the constructor return. Cancel stops the task, so the next tick closes
 * the dialog.
 */
package galvetix;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

public class CalcProgress extends JPanel implements ActionListener {
	public final static int ONE_SECOND = 1000;

    private JDialog dialog;
    private JProgressBar progressBar;
    private Timer timer;
    private JButton cancelButton;
    private LongTask task;
    private JTextArea taskOutput;
    private final String newline = "\n";
    private JScrollPane outPane;
    
    public CalcProgress() {
        super(new BorderLayout());
        
       task = new LongTask();
      
        // Runs on the event thread once a second and keeps polling until isDone is true, so a
        // cancelled run also closes on the following tick.
        timer = new Timer(ONE_SECOND, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	String s = task.getMessage();
            	System.out.println(s);
                if (s != null) {
                	taskOutput.append(s + newline);
                    // Moving the caret to the end of the document keeps the newest message
                    // scrolled into view.
                    taskOutput.setCaretPosition(
                            taskOutput.getDocument().getLength());
               }
                if (task.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                   timer.stop();
                   cancelButton.setEnabled(false);
                   dialog.dispose();
                }
            }
        });
        InitUI();
        task.go();
        timer.start();

        // The dialog is modal, so this call does not return until the timer disposes it.
        dialog.setVisible(true); 
    }
    
    /**
     * Places the children by hand because the panel has no layout manager; for a 400 by 170 panel
     * the bar is 285 wide, Cancel sits at x 315, and the output pane is 360 by 85.
     */
    public void layout(int width,int height){
    	progressBar.setBounds(20, 20, width-115, 15);
    	cancelButton.setBounds(width-85, 20, 75, 21);
    	outPane.setBounds(20, 60, width-40, height-85);
    }
    /**
     * Cancel handler: stop marks the task done, and the next timer tick closes the dialog.
     */
    public void actionPerformed(ActionEvent evt) {
        progressBar.setIndeterminate(true);
        task.stop();
        System.out.println("task.stop();");
    }

        
    private static void createAndShowGUI() {
        JFrame.setDefaultLookAndFeelDecorated(true);

        JFrame frame = new JFrame("ProgressBarDemo2");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JComponent newContentPane = new CalcProgress();
        newContentPane.setOpaque(true);
        frame.setContentPane(newContentPane);

        frame.pack();
        frame.setVisible(true);
    }

    private void  InitUI(){
        dialog = new JDialog(GalvetixApp.getApplication().getMainFrame(),"calculating",true);

        final JPanel mainPane=new JPanel(null);
    	cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        progressBar = new JProgressBar(0, task.getLengthOfTask());
       progressBar.setIndeterminate(true);
        
        taskOutput = new JTextArea(5, 20);      

        outPane=new JScrollPane(taskOutput);
        
        
        mainPane.add(progressBar);
        mainPane.add (cancelButton);
        mainPane.add(outPane);
        
        dialog.getContentPane().add(mainPane);
        dialog.setResizable(true);
        dialog.setSize(400, 200);
        dialog.setLocationRelativeTo(GalvetixApp.getApplication().getMainFrame());
        // Closing from the title bar does nothing, so the dialog ends only through the timer,
        // after completion or Cancel.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // The children get their bounds only from this resize listener.
        mainPane.addComponentListener(new ComponentAdapter(){
        	public void componentResized(ComponentEvent e){ 
        		layout(mainPane.getWidth(),mainPane.getHeight());
        	}
        });
    }

    /**
     * True after normal completion and also after Cancel, since stop sets the same flag.
     */
    public boolean getCalcResult(){
     return task.isDone();	
    }
    

        

}
