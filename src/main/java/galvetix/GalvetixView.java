/*
 * Builds the main window of a Swing Application Framework desktop app, where users type element
 * commands, run them, and see the result drawn and listed in a tree. The constructor calls
 * initComponents to lay out the widgets, menus and toolbar and to create the SketchModel, two
 * SketchView panels and the CommandParser, then links status-bar timers to the framework's
 * TaskMonitor. Pressing Execute passes the command text to the parser, repaints the drawing panel,
 * and rebuilds the tree from the model's command list and key map, grouping elements by free type
 * and listing variables. Menu listeners load and save command scripts and example files, and a
 * tree popup lets a free element be moved. The handlers share the model, the parser, the axis
 * flag, the example-ready flag and a map from variable name to tree node.
 */
package galvetix;

import galvetix.Constants.CommandConstants;
import galvetix.command.Command;
import galvetix.tools.XmlUtils;
import galvetix.view.IconTreeNode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * Main frame view. It holds the model, the parser and every widget as fields, and the inner
 * listener classes below read these through the enclosing instance rather than receiving them as
 * parameters.
 */
public class GalvetixView extends FrameView {

    /**
     * Axis display flag, read through getMNAxisFlag. It is set true in the constructor after the
     * widgets exist, and the Axis menu handler flips it on each click. Nothing links it to the
     * Axes check box state, so the two agree only because both start true and each click changes
     * both.
     */
    protected boolean f_mnAxis;

    /**
     * Guards Save Example: while false, that handler shows an error dialog and opens no file
     * chooser. The field is private, and setExampleState is the only code in this class that
     * writes it.
     */
    private boolean f_ExampleOK = false;// indicate that if the structure is OK.

    /**
     * Public setter. Nothing in this class calls it, so the flag stays false until code outside
     * the class sets it.
     */
    public void setExampleState(boolean state) {
        f_ExampleOK = state;
    }

    public boolean getExampleState() {
        return f_ExampleOK;
    }

    /**
     * Order matters here. initComponents must run first because the timers and listeners set up
     * below use statusMessageLabel, statusAnimationLabel, progressBar and jTabbedPane_IO, which it
     * creates. f_mnAxis is set afterwards to match the Axes check box, which initComponents marks
     * as checked.
     */
    public GalvetixView(SingleFrameApplication app) {
        super(app);
        initComponents();
        f_mnAxis = true;
        // status bar initialization - message timeout, idle icon and busy animation, etc

        ResourceMap resourceMap = getResourceMap();
        // Delay for a status message, read from this view's resource map. Swing Timer delays are
        // in milliseconds, so the resource value is taken as milliseconds.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // When this timer fires, the status label falls back to the fixed idle text. The message
        // branch below restarts the timer for each new message, so every message stays visible for
        // one full timeout counted from the latest one.
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("This is status bar");
            }
        });
        // Makes the timer fire once per start or restart instead of repeating, so the idle text is
        // written once after each message and not again on a loop.
        messageTimer.setRepeats(false);

        // Fills each of the 15 busyIcons slots from resource keys StatusBar.busyIcons[0] through
        // StatusBar.busyIcons[14]. The animation timer cycles through every slot, so each key
        // needs a matching icon resource.
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        // Animation timer: it runs only between the task monitor's started and done events and
        // repaints the animation label with the next frame at each tick.
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Advances the frame index modulo the array length. With 15 icons, index 14
                // becomes (14+1)%15 = 0, so the animation loops back to the first frame.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        // Icon shown whenever no background task is running. It is set here at startup and again
        // on every done event.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // The progress bar stays hidden until a task reports started or progress, so the status
        // bar shows only the message and the idle icon at first.
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Turns the framework's task events into status-bar changes. started shows the busy
        // animation and an indeterminate bar, done restores the idle icon and hides the bar,
        // message shows text and restarts the message timer, and progress switches the bar to a
        // concrete value. Other property names are ignored.
        taskMonitor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // The isRunning check keeps a second task start from resetting the animation
                    // to frame 0 while it is already cycling.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    // Resetting to 0 means the next determinate progress display starts from empty
                    // rather than from the last task's value.
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    // A null message is shown as empty text instead of passing null to the label,
                    // and the timer restart schedules the fallback to the idle text.
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The new value is unboxed as an Integer. The bar keeps JProgressBar's default
                    // 0 to 100 range, since no range is set here, so a value of 50 shows half
                    // full.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });

        // Both calls select the Input tab. It is index 0 because initComponents adds it before the
        // Output tab. setOutputContent later brings the Output tab forward after each run.
        jTabbedPane_IO.setSelectedIndex(0);
        jTabbedPane_IO.setSelectedComponent(jPanel_Input);

    }

    /**
     * Bound to the About menu item through the action map entry named after this method. The
     * dialog is built and centred on the main frame on first use, and the same instance is shown
     * again on later calls.
     */
    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = GalvetixApp.getApplication().getMainFrame();
            aboutBox = new GalvetixAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        GalvetixApp.getApplication().show(aboutBox);
    }

    /**
     * Handles clicks on the tree's popup items. All three items share this listener and are told
     * apart by action command, which for a JMenuItem defaults to its text, so SetPoint here must
     * match that item's label.
     */
    class PopupActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // The popup acts on the tree's current selection. JTree does not select on right-click
            // by default, so this is the last node the user left-clicked, not necessarily the node
            // under the popup.
            TreePath path = jTree_VList.getSelectionPath();
            if (actionEvent.getActionCommand().equals("SetPoint")) {

                // A path of length 3 is root, group, element. A shorter path means the root or a
                // group itself is selected, and no selection gives null. Nothing is moved in
                // either case.
                if (path == null || path.getPathCount() < 3) {
                    return;
                }
                // The group is recognised by its node text. That text matches both the placeholder
                // tree built in initComponents and the tree rebuilt after Execute, so renaming the
                // group in one place without the other would make this test fail.
                if (!path.getPathComponent(1).toString().equals("Free elements")) {
                    return;
                }

                // Element node text has the form key::(command), as built after Execute. For text
                // A::(x), indexOf gives lastpos 1 and the substring gives key A. Only the part
                // before the first :: is passed to the model.
                DefaultMutableTreeNode trNode = (DefaultMutableTreeNode) path.getPathComponent(2);
                String itemStr = trNode.toString();
                int lastpos = itemStr.indexOf("::");
                // Starting values, overwritten only when the dialog is confirmed. On cancel
                // nothing is sent to the model.
                double x = 2.0, y = -1;
                // The dialog is created modal (the true argument), so show blocks until it closes
                // and the entered values can be read straight afterwards.
                SetPositionDlg dialog = new SetPositionDlg(GalvetixApp.getApplication().getMainFrame(),
                        "Set Point", true);
                dialog.setLocationRelativeTo(GalvetixApp.getApplication().getMainFrame());
                GalvetixApp.getApplication().show(dialog);
                if (dialog.isCancelled() == false) {
                    x = dialog.getXParam();
                    y = dialog.getYParam();
                    // The model looks up the element by the extracted key and applies the new
                    // coordinates. Moving the element is left entirely to SketchModel.
                    m_sketch.setDPointPosition(itemStr.substring(0, lastpos), x, y);
                }

            }
        }
    }

    /**
     * Reports popup lifecycle events to standard output and changes no state, so removing it would
     * not affect the popup's behaviour.
     */
    class MyPopupMenuListener implements PopupMenuListener {

        @Override
        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
            System.out.println("Canceled:" + popupMenuEvent.getSource());
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
            System.out.println("Becoming Invisible:" + popupMenuEvent.getSource());
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
            System.out.println("Becoming Visible:" + popupMenuEvent.getSource());
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget first, then configures and lays them out, and finally hands the main
        // panel, menu bar and status panel to FrameView at the end of this method.
        mainPanel = new javax.swing.JPanel();
        jTabbedPane_IO = new javax.swing.JTabbedPane();
        jPanel_Input = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTextArea_Commands = new javax.swing.JTextArea();
        jButton_execute = new javax.swing.JButton();
        jComboBox_Commands = new javax.swing.JComboBox();
        jPanel_Output = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea_Output = new javax.swing.JTextArea();
        jSplitPane_mainpane = new javax.swing.JSplitPane();
        // The drawing area is itself a SketchView bound to this view. It is the panel registered
        // as the model's observer, and the move toggle, the zoom buttons and the bound getters all
        // act on it.
        jPanel_graphics = new SketchView(this);
        jPanel_description = new javax.swing.JPanel();
        jTree_Variables = new javax.swing.JScrollPane();
        jTree_VList = new javax.swing.JTree();
        jToolBar_shortcut = new javax.swing.JToolBar();
        jButton_OpenFIle = new javax.swing.JButton();
        jButton_SaveFile = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        jButton_MoveGraph = new javax.swing.JToggleButton();
        jButton_Tool_Zoomin = new javax.swing.JButton();
        jButton_Tool_Zoomout = new javax.swing.JButton();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        jMenuItem_File_New = new javax.swing.JMenuItem();
        jMenuItem_Open = new javax.swing.JMenuItem();
        jMenuItem_File_Save = new javax.swing.JMenuItem();
        jMenuItem_Saveas = new javax.swing.JMenuItem();
        jMenuItem_SaveExample = new javax.swing.JMenuItem();
        jMenuItem_OpenExample = new javax.swing.JMenuItem();
        jMenuItem_CloseWindow = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        jMenuItem_export2html = new javax.swing.JMenuItem();
        jMenu_ExportGraphTo = new javax.swing.JMenu();
        jMenuItem_Export2PDF = new javax.swing.JMenuItem();
        jMenuItem_Export2PNG = new javax.swing.JMenuItem();
        jMenuItem_Export2JPEG = new javax.swing.JMenuItem();
        jMenuItem_File_Print = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        EditMenu = new javax.swing.JMenu();
        jMenuItem_Undo = new javax.swing.JMenuItem();
        jMenuItem_Redo = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        jMenuItem_Cut = new javax.swing.JMenuItem();
        jMenuItem_Copy = new javax.swing.JMenuItem();
        jMenuItem_Paste = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        jMenuItem_DeleteItem = new javax.swing.JMenuItem();
        jMenu_Select = new javax.swing.JMenu();
        jMenuItem_SelAllPoints = new javax.swing.JMenuItem();
        jMenuItem_SelAllLines = new javax.swing.JMenuItem();
        jMenuItem_SelAllSegments = new javax.swing.JMenuItem();
        jMenuItem_SelAllCircles = new javax.swing.JMenuItem();
        jMenuItem_SelAllObjects = new javax.swing.JMenuItem();
        jMenuItem_DeSelectall = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JPopupMenu.Separator();
        jMenuItem_Properties = new javax.swing.JMenuItem();
        ViewMenu = new javax.swing.JMenu();
        jMenuItem_Axes = new javax.swing.JCheckBoxMenuItem();
        jMenuItem_Grid = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        jMenuItem_HideAllLabel = new javax.swing.JMenuItem();
        jMenuItem_ShowAllLabel = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JPopupMenu.Separator();
        jMenuItem_AlgbraWindow = new javax.swing.JMenuItem();
        jMenuItem_ToolBar = new javax.swing.JMenuItem();
        jMenuItem_CommandList = new javax.swing.JMenuItem();
        ModesMenu = new javax.swing.JMenu();
        WindowMenu = new javax.swing.JMenu();
        jMenuItem_NewWindow = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        jMenuItem_Help = new javax.swing.JMenuItem();
        jMenuItem_Manual = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        javax.swing.JSeparator statusPanelSeparator = new javax.swing.JSeparator();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();

        mainPanel.setName("mainPanel"); // NOI18N

        // Resource map for this class. Tooltips, tab titles, icons, colours and menu texts below
        // are all looked up in it by key.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(galvetix.GalvetixApp.class).getContext().getResourceMap(GalvetixView.class);
        jTabbedPane_IO.setToolTipText(resourceMap.getString("jTabbedPane_IO.toolTipText")); // NOI18N
        jTabbedPane_IO.setName("jTabbedPane_IO"); // NOI18N

        jPanel_Input.setName("jPanel_Input"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jTextArea_Commands.setColumns(20);
        jTextArea_Commands.setRows(5);
        jTextArea_Commands.setName("jTextArea_Commands"); // NOI18N
        jScrollPane2.setViewportView(jTextArea_Commands);

        jButton_execute.setText("Execute");
        jButton_execute.setName("jButton_execute"); // NOI18N
        // A mouse-click listener is used instead of an action listener, so Execute runs only on a
        // mouse click. Activating the button from the keyboard fires an action event, which
        // nothing handles here.
        jButton_execute.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_ExecMouseClicked(evt);
            }
        });

        // The combo box lists CommandConstants.CMD_LIST. Choosing an entry appends its text to the
        // command area through the item listener below.
        jComboBox_Commands.setModel(new javax.swing.DefaultComboBoxModel(CommandConstants.CMD_LIST));
        jComboBox_Commands.setName("jComboBox_Commands"); // NOI18N
        jComboBox_Commands.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox_CommandsItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout jPanel_InputLayout = new javax.swing.GroupLayout(jPanel_Input);
        jPanel_Input.setLayout(jPanel_InputLayout);
        jPanel_InputLayout.setHorizontalGroup(
            jPanel_InputLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel_InputLayout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel_InputLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jButton_execute, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBox_Commands, 0, 119, Short.MAX_VALUE))
                .addGap(18, 18, 18))
        );
        jPanel_InputLayout.setVerticalGroup(
            jPanel_InputLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel_InputLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addComponent(jComboBox_Commands, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton_execute, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
            .addGroup(jPanel_InputLayout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Input is added first and Output second, which makes Input tab index 0 for the selections
        // in the constructor and at the end of this method.
        jTabbedPane_IO.addTab(resourceMap.getString("jPanel_Input.TabConstraints.tabTitle"), jPanel_Input); // NOI18N

        jPanel_Output.setName("jPanel_Output"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jTextArea_Output.setColumns(20);
        jTextArea_Output.setRows(5);
        jTextArea_Output.setName("jTextArea_Output"); // NOI18N
        jScrollPane1.setViewportView(jTextArea_Output);

        javax.swing.GroupLayout jPanel_OutputLayout = new javax.swing.GroupLayout(jPanel_Output);
        jPanel_Output.setLayout(jPanel_OutputLayout);
        jPanel_OutputLayout.setHorizontalGroup(
            jPanel_OutputLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
        );
        jPanel_OutputLayout.setVerticalGroup(
            jPanel_OutputLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel_OutputLayout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPane_IO.addTab(resourceMap.getString("jPanel_Output.TabConstraints.tabTitle"), jPanel_Output); // NOI18N

        // The starting divider position is replaced on the first resize, when the listener below
        // moves the divider to width minus 150.
        jSplitPane_mainpane.setDividerLocation(100);
        jSplitPane_mainpane.setDividerSize(4);
        jSplitPane_mainpane.setContinuousLayout(true);
        jSplitPane_mainpane.setName("jSplitPane_mainpane"); // NOI18N
        jSplitPane_mainpane.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jSplitPane_mainpaneComponentResized(evt);
            }
        });

        jPanel_graphics.setBackground(resourceMap.getColor("jPanel_graphics.background")); // NOI18N
        jPanel_graphics.setForeground(resourceMap.getColor("jPanel_graphics.foreground")); // NOI18N
        jPanel_graphics.setToolTipText(resourceMap.getString("jPanel_graphics.toolTipText")); // NOI18N
        // Preferred size is kept small, so the split pane and group layout, not this value, decide
        // how much room the drawing gets.
        jPanel_graphics.setAutoscrolls(true);
        jPanel_graphics.setName("jPanel_graphics"); // NOI18N
        jPanel_graphics.setPreferredSize(new java.awt.Dimension(100, 72));

        javax.swing.GroupLayout jPanel_graphicsLayout = new javax.swing.GroupLayout(jPanel_graphics);
        jPanel_graphics.setLayout(jPanel_graphicsLayout);
        // Both gaps allow growth up to Short.MAX_VALUE, so the drawing area fills whatever space
        // the split pane gives its left side.
        jPanel_graphicsLayout.setHorizontalGroup(
            jPanel_graphicsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 99, Short.MAX_VALUE)
        );
        jPanel_graphicsLayout.setVerticalGroup(
            jPanel_graphicsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 321, Short.MAX_VALUE)
        );
        /** model and view **/
        m_sketch = new SketchModel(this);
        // A second SketchView, returned by getView and added inside jPanel_graphics. Only
        // jPanel_graphics is registered with the model here.
        m_view = new SketchView(this);
        // Registers the drawing panel with the model so that model changes reach the panel that is
        // actually on screen.
        m_sketch.addObserver(jPanel_graphics);
        // The parser is given this view. Execute later passes it the command text and reads its
        // error code, last error and timing from it.
        m_parser = new CommandParser(this);
        jPanel_graphics.add(m_view, BorderLayout.CENTER);
        jPanel_graphics.validate();

        jSplitPane_mainpane.setLeftComponent(jPanel_graphics);

        jPanel_description.setBackground(resourceMap.getColor("jPanel_description.background")); // NOI18N
        jPanel_description.setToolTipText(resourceMap.getString("jPanel_description.toolTipText")); // NOI18N
        jPanel_description.setName("jPanel_description"); // NOI18N
        jPanel_description.setPreferredSize(new java.awt.Dimension(60, 72));

        jTree_Variables.setName("jTree_Variables"); // NOI18N

        // Placeholder tree: a root with three empty groups, shown until the first successful
        // Execute replaces the whole model. The group labels must match those used in that rebuild
        // and in the popup's Free elements test.
        String[] iconStrs = {"Elements", "Free elements", "Semi-Free elements", "Dependent elements"};
        IconTreeNode[] typeNode = new IconTreeNode[iconStrs.length];
        //Create the nodes.
        typeNode[0] = new IconTreeNode(iconStrs[0]);
        IconTreeNode rootNode = typeNode[0];

        for (int i = 1; i < iconStrs.length; i++) {
            typeNode[i] = new IconTreeNode(iconStrs[i]);
            rootNode.add(typeNode[i]);
        }
        jTree_VList.setModel(new DefaultTreeModel(rootNode));

        jTree_VList.setName("jTree_VList"); // NOI18N
        // Single selection makes getSelectionPath in the popup listener refer to exactly one node.
        jTree_VList.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        /* enable Popup menu **/
        popupMenu = new JPopupMenu("Title");
        PopupMenuListener popupMenuListener = new MyPopupMenuListener();
        ActionListener actionListener = new PopupActionListener();

        popupMenu.addPopupMenuListener(popupMenuListener);

        JMenuItem setPTMenuItem = new JMenuItem("SetPoint");
        setPTMenuItem.addActionListener(actionListener);

        popupMenu.add(setPTMenuItem);

        JMenuItem removeMenuItem = new JMenuItem("Remove");
        removeMenuItem.addActionListener(actionListener);
        popupMenu.add(removeMenuItem);
        popupMenu.addSeparator();

        JMenuItem findMenuItem = new JMenuItem("Find");
        findMenuItem.addActionListener(actionListener);
        popupMenu.add(findMenuItem);

        // Client property read by the Metal look and feel to hide the lines that connect tree
        // nodes.
        jTree_VList.putClientProperty("JTree.lineStyle", "none");
        jTree_Variables.setViewportView(jTree_VList);

        // Attached as the component popup, so Swing shows it on the platform's popup trigger over
        // the tree without a custom mouse listener.
        jTree_VList.setComponentPopupMenu(popupMenu);

        javax.swing.GroupLayout jPanel_descriptionLayout = new javax.swing.GroupLayout(jPanel_description);
        jPanel_description.setLayout(jPanel_descriptionLayout);
        jPanel_descriptionLayout.setHorizontalGroup(
            jPanel_descriptionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTree_Variables, javax.swing.GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
        );
        jPanel_descriptionLayout.setVerticalGroup(
            jPanel_descriptionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTree_Variables, javax.swing.GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
        );

        jSplitPane_mainpane.setRightComponent(jPanel_description);

        jToolBar_shortcut.setRollover(true);
        jToolBar_shortcut.setName("jToolBar_shortcut"); // NOI18N
        jToolBar_shortcut.setPreferredSize(new java.awt.Dimension(155, 100));

        jButton_OpenFIle.setIcon(resourceMap.getIcon("jButton_Tool_Open.icon")); // NOI18N
        jButton_OpenFIle.setText(resourceMap.getString("jButton_Tool_Open.text")); // NOI18N
        jButton_OpenFIle.setToolTipText(resourceMap.getString("jButton_Tool_Open.toolTipText")); // NOI18N
        jButton_OpenFIle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_OpenFIle.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton_OpenFIle.setMaximumSize(new java.awt.Dimension(25, 41));
        jButton_OpenFIle.setMinimumSize(new java.awt.Dimension(25, 41));
        jButton_OpenFIle.setName("jButton_Tool_Open"); // NOI18N
        jButton_OpenFIle.setPreferredSize(new java.awt.Dimension(25, 161));
        jButton_OpenFIle.setRequestFocusEnabled(false);
        jButton_OpenFIle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar_shortcut.add(jButton_OpenFIle);

        jButton_SaveFile.setIcon(resourceMap.getIcon("jButton_SaveFile.icon")); // NOI18N
        jButton_SaveFile.setText(resourceMap.getString("jButton_SaveFile.text")); // NOI18N
        jButton_SaveFile.setToolTipText(resourceMap.getString("jButton_SaveFile.toolTipText")); // NOI18N
        jButton_SaveFile.setFocusable(false);
        jButton_SaveFile.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_SaveFile.setMaximumSize(new java.awt.Dimension(25, 27));
        jButton_SaveFile.setMinimumSize(new java.awt.Dimension(25, 27));
        jButton_SaveFile.setName("jButton_SaveFile"); // NOI18N
        jButton_SaveFile.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar_shortcut.add(jButton_SaveFile);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jToolBar_shortcut.add(jSeparator2);

        jButton_MoveGraph.setIcon(resourceMap.getIcon("jButton_MoveGraph.icon")); // NOI18N
        jButton_MoveGraph.setToolTipText(resourceMap.getString("jButton_MoveGraph.toolTipText")); // NOI18N
        jButton_MoveGraph.setFocusable(false);
        jButton_MoveGraph.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_MoveGraph.setLabel(resourceMap.getString("jButton_MoveGraph.label")); // NOI18N
        jButton_MoveGraph.setMaximumSize(new java.awt.Dimension(25, 27));
        jButton_MoveGraph.setName("jButton_MoveGraph"); // NOI18N
        jButton_MoveGraph.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // A mouse-click listener reads the toggle's state after the click has changed it. A
        // keyboard toggle changes the state without running this handler, so the cursor and move
        // mode would not follow.
        jButton_MoveGraph.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jToggleButton_MoveGraph(evt);
            }
        });
        jToolBar_shortcut.add(jButton_MoveGraph);

        jButton_Tool_Zoomin.setIcon(resourceMap.getIcon("jButton_Tool_Zoomin.icon")); // NOI18N
        jButton_Tool_Zoomin.setText(resourceMap.getString("jButton_Tool_Zoomin.text")); // NOI18N
        jButton_Tool_Zoomin.setToolTipText(resourceMap.getString("jButton_Tool_Zoomin.toolTipText")); // NOI18N
        jButton_Tool_Zoomin.setFocusable(false);
        jButton_Tool_Zoomin.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_Tool_Zoomin.setMaximumSize(new java.awt.Dimension(25, 27));
        jButton_Tool_Zoomin.setMinimumSize(new java.awt.Dimension(25, 27));
        jButton_Tool_Zoomin.setName("jButton_Tool_Zoomin"); // NOI18N
        jButton_Tool_Zoomin.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The zoom buttons use mouse-click listeners as well, so only mouse clicks zoom the
        // drawing.
        jButton_Tool_Zoomin.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_ZoomIn(evt);
            }
        });
        jToolBar_shortcut.add(jButton_Tool_Zoomin);

        jButton_Tool_Zoomout.setIcon(resourceMap.getIcon("jButton_Tool_Zoomout.icon")); // NOI18N
        jButton_Tool_Zoomout.setToolTipText(resourceMap.getString("jButton_Tool_Zoomout.toolTipText")); // NOI18N
        jButton_Tool_Zoomout.setFocusable(false);
        jButton_Tool_Zoomout.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_Tool_Zoomout.setMaximumSize(new java.awt.Dimension(25, 27));
        jButton_Tool_Zoomout.setMinimumSize(new java.awt.Dimension(25, 27));
        jButton_Tool_Zoomout.setName("jButton_Tool_Zoomout"); // NOI18N
        jButton_Tool_Zoomout.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton_Tool_Zoomout.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_ZoomOut(evt);
            }
        });
        jToolBar_shortcut.add(jButton_Tool_Zoomout);

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Horizontally the tabs and the split pane stretch across the full width, while the
        // toolbar keeps its 319-pixel preferred width with a growing gap after it.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane_IO, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addComponent(jToolBar_shortcut, javax.swing.GroupLayout.PREFERRED_SIZE, 319, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(129, Short.MAX_VALUE))
            .addComponent(jSplitPane_mainpane, javax.swing.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
        );
        // Vertically the toolbar is fixed at 25 pixels and the tabs at 143, and only the split
        // pane between them grows with the window.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addComponent(jToolBar_shortcut, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane_mainpane, javax.swing.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPane_IO, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        jMenuItem_File_New.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_File_New.setIcon(resourceMap.getIcon("jMenuItem_File_New.icon")); // NOI18N
        jMenuItem_File_New.setText(resourceMap.getString("jMenuItem_File_New.text")); // NOI18N
        jMenuItem_File_New.setName("jMenuItem_File_New"); // NOI18N
        fileMenu.add(jMenuItem_File_New);

        jMenuItem_Open.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_Open.setIcon(resourceMap.getIcon("jMenuItem_open.icon")); // NOI18N
        jMenuItem_Open.setText(resourceMap.getString("jMenuItem_open.text")); // NOI18N
        // The name set here, with a lowercase o, is what MenuActionListener compares against.
        // Changing this name, and not the field name, is what would break Open.
        jMenuItem_Open.setName("jMenuItem_open"); // NOI18N
        // Open, Save As, Open Example, Save Example and Axes each get their own MenuActionListener
        // instance. The listener keeps no state, so separate instances behave the same as a shared
        // one.
        jMenuItem_Open.addActionListener(new MenuActionListener());
        fileMenu.add(jMenuItem_Open);

        jMenuItem_File_Save.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_File_Save.setIcon(resourceMap.getIcon("jMenuItem_File_Save.icon")); // NOI18N
        jMenuItem_File_Save.setText(resourceMap.getString("jMenuItem_File_Save.text")); // NOI18N
        jMenuItem_File_Save.setName("jMenuItem_File_Save"); // NOI18N
        fileMenu.add(jMenuItem_File_Save);

        jMenuItem_Saveas.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        jMenuItem_Saveas.setIcon(resourceMap.getIcon("jMenuItem_Saveas.icon")); // NOI18N
        jMenuItem_Saveas.setText(resourceMap.getString("jMenuItem_Saveas.text")); // NOI18N
        jMenuItem_Saveas.setName("jMenuItem_Saveas"); // NOI18N
        jMenuItem_Saveas.addActionListener(new MenuActionListener());
        fileMenu.add(jMenuItem_Saveas);

        jMenuItem_OpenExample.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        jMenuItem_OpenExample.setIcon(resourceMap.getIcon("jMenuItem_OpenExample.icon")); // NOI18N
        jMenuItem_OpenExample.setText(resourceMap.getString("jMenuItem_OpenExample.text")); // NOI18N
        jMenuItem_OpenExample.setName("jMenuItem_OpenExample"); // NOI18N
        jMenuItem_OpenExample.addActionListener(new MenuActionListener());
        fileMenu.add(jMenuItem_OpenExample);

        jMenuItem_SaveExample.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_M, java.awt.event.InputEvent.CTRL_MASK | java.awt.event.InputEvent.SHIFT_MASK));
        jMenuItem_SaveExample.setIcon(resourceMap.getIcon("jMenuItem_SaveExample.icon")); // NOI18N
        jMenuItem_SaveExample.setText(resourceMap.getString("jMenuItem_SaveExample.text")); // NOI18N
        jMenuItem_SaveExample.setName("jMenuItem_SaveExample"); // NOI18N
        jMenuItem_SaveExample.addActionListener(new MenuActionListener());
        fileMenu.add(jMenuItem_SaveExample);

        jMenuItem_CloseWindow.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_CloseWindow.setIcon(resourceMap.getIcon("jMenuItem_CloseWindow.icon")); // NOI18N
        jMenuItem_CloseWindow.setText(resourceMap.getString("jMenuItem_CloseWindow.text")); // NOI18N
        jMenuItem_CloseWindow.setName("jMenuItem_CloseWindow"); // NOI18N
        fileMenu.add(jMenuItem_CloseWindow);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        jMenuItem_export2html.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_export2html.setText(resourceMap.getString("jMenuItem_export2html.text")); // NOI18N
        jMenuItem_export2html.setName("jMenuItem_export2html"); // NOI18N
        fileMenu.add(jMenuItem_export2html);

        jMenu_ExportGraphTo.setText(resourceMap.getString("jMenu_ExportGraphTo.text")); // NOI18N
        jMenu_ExportGraphTo.setName("jMenu_ExportGraphTo"); // NOI18N

        jMenuItem_Export2PDF.setText(resourceMap.getString("jMenuItem_Export2PDF.text")); // NOI18N
        jMenuItem_Export2PDF.setName("jMenuItem_Export2PDF"); // NOI18N
        jMenu_ExportGraphTo.add(jMenuItem_Export2PDF);

        jMenuItem_Export2PNG.setText(resourceMap.getString("jMenuItem_Export2PNG.text")); // NOI18N
        jMenuItem_Export2PNG.setName("jMenuItem_Export2PNG"); // NOI18N
        jMenu_ExportGraphTo.add(jMenuItem_Export2PNG);

        jMenuItem_Export2JPEG.setText(resourceMap.getString("jMenuItem_Export2JPEG.text")); // NOI18N
        jMenuItem_Export2JPEG.setName("jMenuItem_Export2JPEG"); // NOI18N
        jMenu_ExportGraphTo.add(jMenuItem_Export2JPEG);

        fileMenu.add(jMenu_ExportGraphTo);

        jMenuItem_File_Print.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_File_Print.setIcon(resourceMap.getIcon("jMenuItem_File_Print.icon")); // NOI18N
        jMenuItem_File_Print.setText(resourceMap.getString("jMenuItem_File_Print.text")); // NOI18N
        jMenuItem_File_Print.setName("jMenuItem_File_Print"); // NOI18N
        fileMenu.add(jMenuItem_File_Print);

        jSeparator3.setName("jSeparator3"); // NOI18N
        fileMenu.add(jSeparator3);

        // Action map for this class and instance. Entries are found by name, so quit comes from
        // the application framework and showAboutBox from the @Action method above.
        ActionMap actionMap = Application.getInstance(galvetix.GalvetixApp.class).getContext().getActionMap(GalvetixView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N

        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        EditMenu.setText(resourceMap.getString("EditMenu.text")); // NOI18N
        EditMenu.setName("EditMenu"); // NOI18N

        jMenuItem_Undo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_Undo.setIcon(resourceMap.getIcon("jMenuItem_Undo.icon")); // NOI18N
        jMenuItem_Undo.setText(resourceMap.getString("jMenuItem_Undo.text")); // NOI18N
        jMenuItem_Undo.setName("jMenuItem_Undo"); // NOI18N
        EditMenu.add(jMenuItem_Undo);

        jMenuItem_Redo.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_Redo.setIcon(resourceMap.getIcon("jMenuItem_Redo.icon")); // NOI18N
        jMenuItem_Redo.setText(resourceMap.getString("jMenuItem_Redo.text")); // NOI18N
        jMenuItem_Redo.setName("jMenuItem_Redo"); // NOI18N
        EditMenu.add(jMenuItem_Redo);

        jSeparator4.setName("jSeparator4"); // NOI18N
        EditMenu.add(jSeparator4);

        jMenuItem_Cut.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_Cut.setIcon(resourceMap.getIcon("jMenuItem_Cut.icon")); // NOI18N
        jMenuItem_Cut.setText(resourceMap.getString("jMenuItem_Cut.text")); // NOI18N
        jMenuItem_Cut.setName("jMenuItem_Cut"); // NOI18N
        EditMenu.add(jMenuItem_Cut);

        jMenuItem_Copy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_Copy.setIcon(resourceMap.getIcon("jMenuItem_Copy.icon")); // NOI18N
        jMenuItem_Copy.setText(resourceMap.getString("jMenuItem_Copy.text")); // NOI18N
        jMenuItem_Copy.setName("jMenuItem_Copy"); // NOI18N
        EditMenu.add(jMenuItem_Copy);

        jMenuItem_Paste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_Paste.setIcon(resourceMap.getIcon("jMenuItem_Paste.icon")); // NOI18N
        jMenuItem_Paste.setText(resourceMap.getString("jMenuItem_Paste.text")); // NOI18N
        jMenuItem_Paste.setName("jMenuItem_Paste"); // NOI18N
        EditMenu.add(jMenuItem_Paste);

        jSeparator5.setName("jSeparator5"); // NOI18N
        EditMenu.add(jSeparator5);

        jMenuItem_DeleteItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_D, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem_DeleteItem.setIcon(resourceMap.getIcon("jMenuItem_DeleteItem.icon")); // NOI18N
        jMenuItem_DeleteItem.setText(resourceMap.getString("jMenuItem_DeleteItem.text")); // NOI18N
        jMenuItem_DeleteItem.setName("jMenuItem_DeleteItem"); // NOI18N
        EditMenu.add(jMenuItem_DeleteItem);

        jMenu_Select.setText(resourceMap.getString("jMenu1.text")); // NOI18N
        jMenu_Select.setName("jMenu1"); // NOI18N

        jMenuItem_SelAllPoints.setText(resourceMap.getString("jMenuItem_SelAllPoints.text")); // NOI18N
        jMenuItem_SelAllPoints.setName("jMenuItem_SelAllPoints"); // NOI18N
        jMenu_Select.add(jMenuItem_SelAllPoints);

        jMenuItem_SelAllLines.setText(resourceMap.getString("jMenuItem_SelAllLines.text")); // NOI18N
        jMenuItem_SelAllLines.setName("jMenuItem_SelAllLines"); // NOI18N
        jMenu_Select.add(jMenuItem_SelAllLines);

        jMenuItem_SelAllSegments.setText(resourceMap.getString("jMenuItem_SelAllSegments.text")); // NOI18N
        jMenuItem_SelAllSegments.setName("jMenuItem_SelAllSegments"); // NOI18N
        jMenu_Select.add(jMenuItem_SelAllSegments);

        jMenuItem_SelAllCircles.setText(resourceMap.getString("jMenuItem_SelAllCircles.text")); // NOI18N
        jMenuItem_SelAllCircles.setName("jMenuItem_SelAllCircles"); // NOI18N
        jMenu_Select.add(jMenuItem_SelAllCircles);

        jMenuItem_SelAllObjects.setText(resourceMap.getString("jMenuItem_SelAllObjects.text")); // NOI18N
        jMenuItem_SelAllObjects.setName("jMenuItem_SelAllObjects"); // NOI18N
        jMenu_Select.add(jMenuItem_SelAllObjects);

        EditMenu.add(jMenu_Select);

        jMenuItem_DeSelectall.setText(resourceMap.getString("jMenuItem_DeSelectall.text")); // NOI18N
        jMenuItem_DeSelectall.setName("jMenuItem_DeSelectall"); // NOI18N
        EditMenu.add(jMenuItem_DeSelectall);

        jSeparator9.setName("jSeparator9"); // NOI18N
        EditMenu.add(jSeparator9);

        jMenuItem_Properties.setIcon(resourceMap.getIcon("jMenuItem_Properties.icon")); // NOI18N
        jMenuItem_Properties.setText(resourceMap.getString("jMenuItem_Properties.text")); // NOI18N
        jMenuItem_Properties.setName("jMenuItem_Properties"); // NOI18N
        EditMenu.add(jMenuItem_Properties);

        menuBar.add(EditMenu);

        ViewMenu.setText(resourceMap.getString("ViewMenu.text")); // NOI18N
        ViewMenu.setName("ViewMenu"); // NOI18N

        jMenuItem_Axes.setText(resourceMap.getString("jMenuItem_Axes.text")); // NOI18N
        jMenuItem_Axes.setName("jMenuItem_Axes"); // NOI18N
        // Starts checked to match f_mnAxis, which the constructor sets true. Each click flips both
        // the check mark and the flag.
        jMenuItem_Axes.setState(true);
        jMenuItem_Axes.addActionListener(new MenuActionListener());
        ViewMenu.add(jMenuItem_Axes);

        jMenuItem_Grid.setText(resourceMap.getString("jMenuItem_Grid.text")); // NOI18N
        jMenuItem_Grid.setName("jMenuItem_Grid"); // NOI18N
        ViewMenu.add(jMenuItem_Grid);

        jSeparator6.setName("jSeparator6"); // NOI18N
        ViewMenu.add(jSeparator6);

        jMenuItem_HideAllLabel.setText(resourceMap.getString("jMenuItem_HideAllLabel.text")); // NOI18N
        jMenuItem_HideAllLabel.setName("jMenuItem_HideAllLabel"); // NOI18N
        ViewMenu.add(jMenuItem_HideAllLabel);

        jMenuItem_ShowAllLabel.setText(resourceMap.getString("jMenuItem_ShowAllLabel.text")); // NOI18N
        jMenuItem_ShowAllLabel.setName("jMenuItem_ShowAllLabel"); // NOI18N
        ViewMenu.add(jMenuItem_ShowAllLabel);

        jSeparator7.setName("jSeparator7"); // NOI18N
        ViewMenu.add(jSeparator7);

        jMenuItem_AlgbraWindow.setText(resourceMap.getString("jMenuItem_AlgbraWindow.text")); // NOI18N
        jMenuItem_AlgbraWindow.setName("jMenuItem_AlgbraWindow"); // NOI18N
        ViewMenu.add(jMenuItem_AlgbraWindow);

        jMenuItem_ToolBar.setText(resourceMap.getString("jMenuItem_ToolBar.text")); // NOI18N
        jMenuItem_ToolBar.setName("jMenuItem_ToolBar"); // NOI18N
        ViewMenu.add(jMenuItem_ToolBar);

        jMenuItem_CommandList.setText(resourceMap.getString("jMenuItem_CommandList.text")); // NOI18N
        jMenuItem_CommandList.setName("jMenuItem_CommandList"); // NOI18N
        ViewMenu.add(jMenuItem_CommandList);

        menuBar.add(ViewMenu);

        ModesMenu.setText(resourceMap.getString("ModesMenu.text")); // NOI18N
        ModesMenu.setName("ModesMenu"); // NOI18N
        menuBar.add(ModesMenu);

        WindowMenu.setText(resourceMap.getString("WindowMenu.text")); // NOI18N
        WindowMenu.setName("WindowMenu"); // NOI18N

        jMenuItem_NewWindow.setText(resourceMap.getString("jMenuItem_NewWindow.text")); // NOI18N
        jMenuItem_NewWindow.setName("jMenuItem_NewWindow"); // NOI18N
        WindowMenu.add(jMenuItem_NewWindow);

        menuBar.add(WindowMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        jMenuItem_Help.setText(resourceMap.getString("jMenuItem_Help.text")); // NOI18N
        jMenuItem_Help.setName("jMenuItem_Help"); // NOI18N
        helpMenu.add(jMenuItem_Help);

        jMenuItem_Manual.setText(resourceMap.getString("jMenuItem_Manual.text")); // NOI18N
        jMenuItem_Manual.setName("jMenuItem_Manual"); // NOI18N
        helpMenu.add(jMenuItem_Manual);

        jSeparator8.setName("jSeparator8"); // NOI18N
        helpMenu.add(jSeparator8);

        // setText is called after setAction, so the resource text replaces the name the action
        // would otherwise give the item.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setText(resourceMap.getString("aboutMenuItem.text")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, javax.swing.GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusMessageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 134, Short.MAX_VALUE)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(statusMessageLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusAnimationLabel)
                    .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // FrameView places these three parts in the frame. Re-selecting tab 0 here makes Input the
        // front tab even before the constructor's own selection.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        jTabbedPane_IO.setSelectedIndex(0);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Keeps the right-hand tree pane about 150 pixels wide. On each resize the divider moves to
	 * the split pane's width minus 150, so a 900-pixel split puts it at 750. This runs on every
	 * resize, so a position the user drags to is replaced at the next resize.
	 */
	private void jSplitPane_mainpaneComponentResized(
			java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jSplitPane_mainpaneComponentResized
            int lcsize = jSplitPane_mainpane.getWidth();
            lcsize -= 150;
            jSplitPane_mainpane.setDividerLocation(lcsize);
	}// GEN-LAST:event_jSplitPane_mainpaneComponentResized

	/**
	 * Appends the chosen command name and a newline to the command text. An item change delivers
	 * one event for the deselected old entry and one for the selected new entry, and only SELECTED
	 * is handled, so each choice adds exactly one line. The entry whose text is Commands adds
	 * nothing.
	 */
	private void jComboBox_CommandsItemStateChanged(
			java.awt.event.ItemEvent evt) {// GEN-FIRST:event_jComboBox_CommandsItemStateChanged
            if(evt.getStateChange() == ItemEvent.SELECTED) {
                if(jComboBox_Commands.getSelectedItem().toString().equals("Commands" ))
                    return;
                jTextArea_Commands.append(jComboBox_Commands.getSelectedItem().toString());
                jTextArea_Commands.append("\n");
            }
	}// GEN-LAST:event_jComboBox_CommandsItemStateChanged

	/**
	 * Runs the whole command text and then rebuilds the tree. A nonzero parser result sends the
	 * error code and message to Output and leaves the drawing and tree unchanged. A result of 0
	 * refreshes the drawing and replaces the tree model with a new one.
	 */
	private void jButton_ExecMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jButton_ExecMouseClicked
            /* get input command string, analysis and execute them */
            int ret = m_parser.startParse(jTextArea_Commands.getText());
            if(ret!=0) {
                setOutputContent("Command parse error, error code is " + ret + "\n\r" + m_parser.getLastError());
                return;
            }

            // The drawing is refreshed before the tree is rebuilt, so the panel shows the new
            // model even though the tree code runs afterwards.
            updateMainPanel();
            /* create tree */
            HashMap<String, Element> keyMap = m_sketch.getKeyMap();
            ArrayList<Command> cmdList = m_sketch.getCommandList();
            DefaultMutableTreeNode trNodeRoot = new DefaultMutableTreeNode("Elements");
            DefaultMutableTreeNode trNodeFree = new DefaultMutableTreeNode("Free elements");
            DefaultMutableTreeNode trNodeConstrain = new DefaultMutableTreeNode("Semi-Free elements");
            DefaultMutableTreeNode trNodeFix = new DefaultMutableTreeNode("Dependent elements");
            DefaultMutableTreeNode trNodeVariables = new DefaultMutableTreeNode("Variables");
            for(int i=0; i<cmdList.size(); i++) {
                Command tcmd = cmdList.get(i);
                // Node text joins the key and the command text. Key P with command text T gives
                // P::(T), and the popup listener recovers P by cutting at the first ::.
                String initCmd = tcmd.getKey() + "::(" + tcmd.toString() + ")";
                Element te = keyMap.get(tcmd.getKey());
                // A command whose key has no Element in the map is left out of the tree.
                if(te==null)
                    continue;
                // free type codes: 10 free, 20 semi-free, 30 dependent
                switch(te.getFreeType()) {
                    case 10:
                        trNodeFree.add(new DefaultMutableTreeNode(initCmd));
                        break;
                    case 20:
                        trNodeConstrain.add(new DefaultMutableTreeNode(initCmd));
                        break;
                    case 30:
                        trNodeFix.add(new DefaultMutableTreeNode(initCmd));
                        break;
                }
            }
            trNodeRoot.add(trNodeFree);
            trNodeRoot.add(trNodeConstrain);
            trNodeRoot.add(trNodeFix);

            // Guards against a null variable list. Each variable node holds the variable object
            // itself, so the tree shows its toString, and the node is recorded by varName for
            // updateVarlist.
            for(int i=0; FormElement.s_VarList!=null && i<FormElement.s_VarList.size(); i++) {
                DefaultMutableTreeNode tpNode = new DefaultMutableTreeNode(FormElement.s_VarList.get(i));
                trNodeVariables.add(tpNode);
                // If two variables share a varName, the later node overwrites the earlier entry,
                // so only that node is refreshed by updateVarlist.
                m_varListMap.put(FormElement.s_VarList.get(i).varName, tpNode);
            }
            trNodeRoot.add(trNodeVariables);

            // A new model replaces the old one, so any expanded or selected nodes from the
            // previous run are lost.
            jTree_VList.setModel(new DefaultTreeModel(trNodeRoot));
            // Success message plus the parser's timing text. setOutputContent also switches to the
            // Output tab.
            setOutputContent("Command parse successfully.\n" + m_parser.getCalcTime());
	}// GEN-LAST:event_jButton_ExecMouseClicked
    /**
     * Maps a variable name to its tree node, filled during Execute. It lets updateVarlist change
     * node contents in place without rebuilding the tree.
     */
    private HashMap<String, DefaultMutableTreeNode> m_varListMap = new HashMap<String, DefaultMutableTreeNode>();

    /**
     * Refreshes variable nodes in place. For each entry in FormElement.s_VarList, the node
     * recorded under its name gets the current object, and updateUI re-renders the tree. Variables
     * with no recorded node are skipped. Unlike the Execute loop, this loop does not test the list
     * for null, so s_VarList must be set before the call.
     */
    public void updateVarlist() {
        DefaultMutableTreeNode tpNode;
        for(int i=0; i<FormElement.s_VarList.size(); i++) {
            tpNode = m_varListMap.get(FormElement.s_VarList.get(i).varName);
            if(tpNode!=null)
                tpNode.setUserObject(FormElement.s_VarList.get(i));
        }
        jTree_VList.updateUI();
    }

    /**
     * Replaces the whole output text, unlike appendMessage, which adds to it. It then brings the
     * Output tab to the front.
     */
    private void setOutputContent(String msg) {
        jTextArea_Output.setText(msg);
        jTextArea_Output.append("\n");
        setSelectedIOPanel(jPanel_Output);//to bring output window front
    }

    private void setSelectedIOPanel(JPanel jpane) {
        jTabbedPane_IO.setSelectedComponent(jpane);
    }

	/**
	 * Reads the toggle state after the click. Selected switches the drawing panel to move mode
	 * with a hand cursor, and unselected returns it to draw mode with the default cursor. Either
	 * way the panel is repainted.
	 */
	private void jToggleButton_MoveGraph(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jToggleButton_MoveGraph
            if(jButton_MoveGraph.isSelected()) {
                jPanel_graphics.setCursor(new Cursor(Cursor.HAND_CURSOR));
                /* set sketch view to move state */
                jPanel_graphics.setMoveStat(true);
            } else {
                jPanel_graphics.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                /* set sketch view to draw state */
                jPanel_graphics.setMoveStat(false);
            }
            updateMainPanel();
	}// GEN-LAST:event_jToggleButton_MoveGraph

	private void jButton_ZoomIn(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jButton_ZoomIn
            // Zooming is done entirely by the drawing panel. Nothing else in this view changes
            // here.
            jPanel_graphics.ZoomIn();
	}// GEN-LAST:event_jButton_ZoomIn

	private void jButton_ZoomOut(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jButton_ZoomOut
            jPanel_graphics.ZoomOut();
	}// GEN-LAST:event_jButton_ZoomOut

    public SketchModel getModel() {
        return m_sketch;
    }

    /**
     * Returns the inner SketchView, not jPanel_graphics. Callers that want the on-screen drawing
     * panel's bounds should use getGraphBound or getMathGraphBound instead.
     */
    public SketchView getView() {
        return m_view;
    }

    public Rectangle getGraphBound() {
        // Pixel bounds of the drawing panel within its parent, as Swing reports them.
        return jPanel_graphics.getBounds();
    }

    public Rectangle2D.Double getMathGraphBound() {
        // Bounds in the drawing panel's own math coordinates, computed by SketchView.
        return jPanel_graphics.getMathBounds();
    }

    // <editor-fold defaultstate="collapsed" desc="Application modified variables ">
    private JMenu EditMenu;
    private JMenu ModesMenu;
    private JMenu ViewMenu;
    private JMenu WindowMenu;
    private JButton jButton_execute;
    private JToggleButton jButton_MoveGraph;
    private JButton jButton_OpenFIle;
    private JButton jButton_SaveFile;
    private JButton jButton_Tool_Zoomin;
    private JButton jButton_Tool_Zoomout;
    private JComboBox jComboBox_Commands;
    private JMenu jMenu_Select;
    private JMenuItem jMenuItem_Saveas;
    private JMenuItem jMenuItem_SaveExample;
    private JMenuItem jMenuItem_OpenExample;
    private JMenuItem jMenuItem_AlgbraWindow;
    private JCheckBoxMenuItem jMenuItem_Axes;
    private JMenuItem jMenuItem_CloseWindow;
    private JMenuItem jMenuItem_CommandList;
    private JMenuItem jMenuItem_Copy;
    private JMenuItem jMenuItem_Cut;
    private JMenuItem jMenuItem_DeSelectall;
    private JMenuItem jMenuItem_DeleteItem;
    private JMenuItem jMenuItem_Export2JPEG;
    private JMenuItem jMenuItem_Export2PDF;
    private JMenuItem jMenuItem_Export2PNG;
    private JMenuItem jMenuItem_File_New;
    private JMenuItem jMenuItem_File_Print;
    private JMenuItem jMenuItem_File_Save;
    private JMenuItem jMenuItem_Grid;
    private JMenuItem jMenuItem_Help;
    private JMenuItem jMenuItem_HideAllLabel;
    private JMenuItem jMenuItem_Manual;
    private JMenuItem jMenuItem_NewWindow;
    private JMenuItem jMenuItem_Open;
    private JMenuItem jMenuItem_Paste;
    private JMenuItem jMenuItem_Properties;
    private JMenuItem jMenuItem_Redo;
    private JMenuItem jMenuItem_SelAllCircles;
    private JMenuItem jMenuItem_SelAllLines;
    private JMenuItem jMenuItem_SelAllObjects;
    private JMenuItem jMenuItem_SelAllPoints;
    private JMenuItem jMenuItem_SelAllSegments;
    private JMenuItem jMenuItem_ShowAllLabel;
    private JMenuItem jMenuItem_ToolBar;
    private JMenuItem jMenuItem_Undo;
    private JMenuItem jMenuItem_export2html;
    private JMenu jMenu_ExportGraphTo;
    private JPanel jPanel_Input;
    private JPanel jPanel_Output;
    private JPanel jPanel_description;
    /**
     * Declared as SketchView so the move toggle, zoom and bounds calls can be made directly on the
     * on-screen drawing panel.
     */
    private SketchView jPanel_graphics;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPopupMenu.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JPopupMenu.Separator jSeparator7;
    private JPopupMenu.Separator jSeparator8;
    private JPopupMenu.Separator jSeparator9;
    private JSplitPane jSplitPane_mainpane;
    private JTabbedPane jTabbedPane_IO;
    private JTextArea jTextArea_Output;
    private JTextArea jTextArea_Commands;
    private JToolBar jToolBar_shortcut;
    private JTree jTree_VList;
    private JPopupMenu popupMenu;
    private JScrollPane jTree_Variables;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    // </editor-fold> end of variables
    // <editor-fold defaultstate="collapsed" desc="Sketch attributes">
    private SketchModel m_sketch; /* sketch model*/
    private SketchView m_view; /* draw panel */
    private CommandParser m_parser; /* command parser */
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="End of Variables declaration ">
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Fifteen animation frames. The constructor's loading loop and the modulo in the animation
     * timer both follow this array's length.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Current animation frame. It is set back to 0 each time a task start begins the animation.
     */
    private int busyIconIndex = 0;
    /**
     * Created on the first showAboutBox call and kept for reuse afterwards.
     */
    private JDialog aboutBox;
    // </editor-fold>

    public boolean getMNAxisFlag() {
        return f_mnAxis;
    }

    /**
     * Writes the axis flag directly. The Axis menu handler uses this to invert the current value.
     */
    public void setMNAxisFlag(boolean flag) {
        f_mnAxis = flag;
    }

    /**
     * validate lays out any new children, and updateUI reinstalls the panel's UI delegate, which
     * also triggers a repaint.
     */
    public void updateMainPanel() {
        jPanel_graphics.validate();
        jPanel_graphics.updateUI();
    }

    /**
     * Overwrites the file, because append is false, and println adds a line separator after the
     * content. The content is also echoed to standard output. An error opening the file is thrown
     * to the caller, which for Save As shows an error dialog.
     */
    protected void dumpStringToFile(String content, String path) throws IOException {
        FileWriter wFile;
        PrintWriter pWriter;
        System.out.println("To dump :"+content + ". \nto :"+ path);
        wFile = new FileWriter(path, false);
        pWriter = new PrintWriter(wFile);
        pWriter.println(content);
        pWriter.flush();
        pWriter.close();
        wFile.close();
    }

    /**
     * Read all content from file and put it in Return value.
     * @param fPath: path for file.
     * @return: null while read file failed.
     */
    protected String readStringFromFile(String fPath) {
        File file = new File(fPath);
        String retStr = "";
        FileReader rFile;
        // A missing file returns null at once, so callers must expect null as well as an empty
        // string for an empty file.
        try {
            rFile = new FileReader(file);
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader pbr = new BufferedReader(rFile);
        // try-with-resources on the existing reader variable closes it, and with it the file
        // reader, after the loop ends or fails.
        try (pbr) {
            // Reads whole lines while the reader reports data ready and adds \n after each one.
            // Windows line endings therefore become \n, so a\r\nb yields a\nb\n. An IOException
            // part-way through returns only the lines read so far.
            while(pbr.ready())
                retStr += (pbr.readLine() + "\n");
        } catch(IOException e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * Use src to replace content in jTextArea_Commands.
     *
     * @param srcStr: string to be used to replace to content.
     */
    protected void setLinedText(String srcStr) {
        // Splits on \n with StringTokenizer, which skips empty tokens, so blank lines disappear.
        // Each kept line is followed by \n\r, so A\n\nB becomes A\n\rB\n\r. A null argument makes
        // the tokenizer throw before the text area is cleared, so the old text remains.
        String dstStr = "";
        StringTokenizer stk = new StringTokenizer(srcStr, "\n");
        jTextArea_Commands.setText("");
        while(stk.hasMoreTokens()) {
            dstStr = stk.nextToken();
            System.out.println("To append: " + dstStr);
            jTextArea_Commands.append(dstStr);
            jTextArea_Commands.append("\n\r");
        }
    }

    /**
     * Dispatches File and View menu clicks. Axis is matched by its displayed text and the others
     * by the component names set in initComponents, so renaming either the resource text or those
     * names breaks the match.
     */
    class MenuActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            System.out.println(((JMenuItem) e.getSource()).getName());
            // Matched by visible text, so this branch depends on the resource string for the Axes
            // item being exactly Axis. The panel is revalidated and repainted so the flag change
            // shows immediately.
            if(((JMenuItem) e.getSource()).getText().equals("Axis")) {
                setMNAxisFlag(!f_mnAxis);
                jPanel_graphics.validate();
                jPanel_graphics.updateUI();
                return;
            }
            if(((JMenuItem) e.getSource()).getName().equals("jMenuItem_Saveas")) {
                JFileChooser chooser = new JFileChooser();
                FileNameExtensionFilter filter =
                        new FileNameExtensionFilter("COMMAND SCRIPT", "scr");
                chooser.setFileFilter(filter);
                // The dialog is modal, and only APPROVE_OPTION saves anything. Cancelling or
                // closing the dialog writes nothing.
                int returnVal = chooser.showSaveDialog(GalvetixApp.getApplication().getMainFrame());
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    System.out.println("You chose to save this file: " +
                            chooser.getSelectedFile().getName());
                    try {
                        // ".scr" is appended unless the chosen name already ends with it.
                        String path = chooser.getSelectedFile().getPath();
                        dumpStringToFile(jTextArea_Commands.getText(), path.endsWith(".scr") ? path : path + ".scr");
                    } catch(IOException e1) {
                        e1.printStackTrace();
                        JOptionPane.showMessageDialog(GalvetixApp.getApplication().getMainFrame(),
                                "Failed to save the command script: " + e1.getMessage(),
                                "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            } else if(((JMenuItem) e.getSource()).getName().equals("jMenuItem_open")) {
                JFileChooser chooser = new JFileChooser();
                FileNameExtensionFilter filter =
                        new FileNameExtensionFilter("COMMAND SCRIPT", "scr");
                chooser.setFileFilter(filter);
                // The .scr filter is a display filter only, so any file the user picks is read.
                int returnVal = chooser.showOpenDialog(GalvetixApp.getApplication().getMainFrame());
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    // The .scr added in this log line is only for the message. The path that is
                    // read is the selected file's path unchanged.
                    System.out.println("You chose to open a file: " +
                            chooser.getSelectedFile().getName() + ".scr");
                    try {
                        // If the file is missing, readStringFromFile returns null, setLinedText
                        // throws, and the catch prints the stack trace while leaving the command
                        // area unchanged.
                        setLinedText(readStringFromFile(chooser.getSelectedFile().getPath()));
                    } catch(Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if(((JMenuItem) e.getSource()).getName().equals("jMenuItem_OpenExample")) {
                JFileChooser chooser = new JFileChooser();
                FileNameExtensionFilter filter =
                        new FileNameExtensionFilter("EXAMPLE FILE", "exmp");
                chooser.setFileFilter(filter);
                int returnVal = chooser.showOpenDialog(GalvetixApp.getApplication().getMainFrame());
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    System.out.println("You chose to open Example file: " +
                            chooser.getSelectedFile().getName());
                    XmlUtils tputil = new XmlUtils();
                    // A result of 0 means success. The dialog text maps -1, -2 and any other
                    // nonzero code to three different reasons.
                    int res = tputil.loadExample(chooser.getSelectedFile().getPath());
                    if(res != 0)
                        JOptionPane.showMessageDialog(GalvetixApp.getApplication().getMainFrame(),
                                "Failed to save Example data, caulse " + ((res==-1)?"results not right.":((res==-2)?"target file not found.":" I/O error.")),
                                "Error", JOptionPane.ERROR_MESSAGE);
                    try {
                        // Commands are loaded into the text area whatever the load result was, so
                        // a partly failed load still shows any commands XmlUtils returned.
                        setLinedText(tputil.getCommands());
                    } catch(Exception e1) {
                        e1.printStackTrace();
                    }
                    // Called after every approved load, whether or not loadExample reported an
                    // error.
                    tputil.dumpResult();
                }
            } else if(((JMenuItem) e.getSource()).getName().equals("jMenuItem_SaveExample")) {
                // Nothing is written unless setExampleState(true) has been called, so the chooser
                // never opens while the flag is false.
                if(!f_ExampleOK) {
                    JOptionPane.showMessageDialog(GalvetixApp.getApplication().getMainFrame(),
                            "Example data is not complete or has error. ",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                JFileChooser chooser = new JFileChooser();
                FileNameExtensionFilter filter =
                        new FileNameExtensionFilter("EXAMPLE FILE", "exmp");
                chooser.setFileFilter(filter);
                int returnVal = chooser.showSaveDialog(GalvetixApp.getApplication().getMainFrame());
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    System.out.println("You chose to save this file: " +
                            chooser.getSelectedFile().getName());
                    XmlUtils tputil = new XmlUtils();
                    String path = chooser.getSelectedFile().getPath();
                    // Saves the parser's constraint data together with the current command text.
                    // The path gets .exmp added unless it already ends with it, so a file named
                    // demo is saved as demo.exmp.
                    int res = tputil.dumpExample(m_parser.getNConstrains(),
                            jTextArea_Commands.getText(),
                            path.endsWith(".exmp") ? path : path +"."+ "exmp");
                    if(res != 0)
                        JOptionPane.showMessageDialog(GalvetixApp.getApplication().getMainFrame(),
                                "Failed to save Example data, caulse " + ((res==-1)?"results not right.":((res==-2)?"target file not found.":" I/O error.")),
                                "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Reads the toolbar toggle directly, so the result reflects the button's state even when a
     * keyboard toggle skipped the click handler.
     */
    public boolean getMoveState() {
        return jButton_MoveGraph.isSelected();
    }

    public void appendMessage(String msg) {
        // Adds a line to the Output text without clearing it and without switching tabs, unlike
        // setOutputContent.
        jTextArea_Output.append(msg +"\n");
    }

    /**
     * Returns the command area text exactly as shown, including any \n\r line endings added by
     * setLinedText.
     */
    public String getCommandLines() {
        return jTextArea_Commands.getText();
    }
}
