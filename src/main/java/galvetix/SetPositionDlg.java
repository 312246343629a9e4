/*
 * Dialog that asks for an x and y position, with OK and Cancel buttons placed on a mainPanel.
 * Callers check isCancelled after it is hidden, then read getXParam and getYParam.
 */
package galvetix;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SetPositionDlg extends JDialog
	implements ActionListener {

  
    private static final long serialVersionUID = 1L;
  /**
   * Starts as true, so closing the dialog any way other than OK reports it as cancelled.
   */
  private boolean cancelled = true;
  private mainPanel m_mainpanel;
  public SetPositionDlg(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    	// createMainPanel has to return a mainPanel, because its result is cast here.
    	m_mainpanel= (mainPanel)createMainPanel();
    	add(m_mainpanel);
    
  }

  public SetPositionDlg(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
    	m_mainpanel= (mainPanel)createMainPanel();
    	add(m_mainpanel);
  }

  public boolean isCancelled(){
	  return cancelled;
  }
  /**
   * Dispatches on the command strings assigned in createMainPanel; both buttons only hide the
   * dialog, so it can be shown again.
   */
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    if (command.equals("okButton")) {
      cancelled = false;
      setVisible(false);
    }
    else if (command.equals("cancelButton")) {
      cancelled = true;
      setVisible(false);
    }
  }
  
  	protected JPanel createMainPanel() {
  		mainPanel buttons=new mainPanel("x:","y:","OK","Cancel");
	  
	    JButton okButton = buttons.getOKButton();
	    okButton.setActionCommand("okButton");
	    okButton.addActionListener(this);
	    
	    JButton cancelButton = buttons.getCancelButton();
	    cancelButton.setActionCommand("cancelButton");
	    cancelButton.addActionListener(this);
	    
	    buttons.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
	    return buttons;
	  }
  	
  	/**
  	 * Parses the x text field; input that fails to parse yields 0, the same as a typed zero.
  	 */
  	public double getXParam(){
  		double ret=0;
  		try{
  			ret=Double.parseDouble(m_mainpanel.getXStr());
  		}catch(Exception e){
  			e.printStackTrace();
  		}
  		return ret;
  	}
  	
  	/**
  	 * Same as getXParam, for the y field.
  	 */
  	public double getYParam(){
  		double ret=0;
  		try{
  			ret=Double.parseDouble(m_mainpanel.getYStr());
  		}catch(Exception e){
  			e.printStackTrace();
  		}
  		return ret;
  	}
  }
