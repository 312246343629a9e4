/*
 * Runs an external shell script on a background worker and exposes its state to a polling caller.
 * go resets the flags and starts the worker, whose calcTask constructor launches the script, waits
 * for it and sets done. The poller reads isDone and getMessage, and stop ends the run early.
 * Status text comes from a file that is reread on each getMessage call.
 */
package galvetix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

class LongTask {
    private int lengthOfTask;
    private int current = 0;
    private boolean done = false;
    private boolean canceled = false;
    private String statMessage;
    private Object actualTask;
    private BufferedReader pbr;
    private Process wkProc=null;
    
     public LongTask() {
        lengthOfTask = 1000;
    }

    public void go()  {
        // The state is reset before the worker starts, so a poll right after go() sees the new run.
        // The process runs inside construct, off the event thread; building calcTask blocks until
        // the shell exits.
        current = 0;
        done = false;
        canceled= false;
        statMessage = null;
        // finished is empty; completion is signalled only through the done flag that calcTask
        // sets.
        final SwingWorker worker = new SwingWorker() {
            @Override
			public Object construct() {
                return new calcTask();
            }
			@Override
            public void finished() {}
        };
        worker.start();
    }

    public int getLengthOfTask() {
        return lengthOfTask;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Marks the run done at once so the poller closes. The process is destroyed only if it has
     * already started, and a kill by process name is also sent through the shell.
     */
    public void stop() {
        canceled = true;
        statMessage = null;
        done=true;
        if(wkProc!=null){
            wkProc.destroy();
        }
        CommandParser.execCmd("kill `pgrep cmaple` ");
        System.out.println("wkProc.destroy()");
        
	}


    public boolean isDone() {
        return done;
    }


    /**
     * Joins the lines of .tqepcad with no separator; returns an empty string if the file is
     * missing and null if it is empty.
     */
    public String getMessage() {
    	String retStr=null;
    	File f=new File(".tqepcad");
    	FileReader rFile=null;
    	try{
    			rFile=new FileReader(f);
    	} catch(FileNotFoundException e){
    			e.printStackTrace();
    			System.out.println("The .qepcad file not found.");
        		return "";
    	}
    	pbr=new BufferedReader(rFile);
    	
    	try{
				while(pbr.ready()){
						retStr=(retStr==null?"":retStr)+pbr.readLine();
				}
    		 	return retStr;
    		
    		}catch(IOException e){
    			e.printStackTrace();
    		}finally{
    			try{
    				pbr.close();
    			}catch(IOException e){
    				e.printStackTrace();
    			}
    		}
		
		return retStr;
	}
    
     class calcTask{
        
    	calcTask(){
        	try{
            		Calendar bg=Calendar.getInstance();
                	wkProc=CommandParser.procByCmd("./deformShell");
                	System.out.println("ShellCommand process = "+wkProc);
                	CommandParser.procWait(wkProc);
                	Calendar ed=Calendar.getInstance();
                	statMessage="Completed. Start: "+bg+", End: "+ed;
                	done=true;
               }catch(Exception e){
            		e.printStackTrace();
            		// done is set on failure as well, so a failed start still ends the polling.
            		done=true;
            }
         
           } 
    }
}
