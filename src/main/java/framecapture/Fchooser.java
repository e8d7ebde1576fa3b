/*
 * Shows a blocking open dialog from inside each constructor and keeps what the user picked: the
 * single file, the array of files and the dialog result. The three constructors differ only in
 * allowing several selected files and in taking one or several extensions for the one filter. The
 * dialog reopens until a file is approved, and Cancel ends it at once. Callers read the getters
 * once the constructor returns.
 */
package framecapture;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import tools.GlobalFunctions;

public class Fchooser {
    private String filtername ="";
    private String filterext ="";
    private String approuvetext="";
    private String titletext="";
    private File falert=null;
    private JFileChooser d=null;
    /**
     * -1 means cancelled or nothing chosen yet; after an approved choice it holds
     * JFileChooser.APPROVE_OPTION (0).
     */
    private int result=-1;
    /**
     * Expected to be a JFileChooser selection-mode constant; any other value leaves the chooser's
     * default, files only.
     */
    int mode=0;
    /**
     * Starts as an empty array rather than null, so getfalerttable can be iterated even after
     * Cancel.
     */
    private File[] falerttable=new File[0];
    public Fchooser(String ap, String filtn, String filte,String title,int mode){
        
        this.approuvetext=ap;
        this.filtername=filtn;
        this.filterext=filte;
        this.titletext=title;
        this.mode=mode;
        d =new JFileChooser();
        JFileChooser fchooser = new JFileChooser();
        fchooser.setDialogTitle(title);
        fchooser.setFileSystemView(FileSystemView.getFileSystemView());
        FileNameExtensionFilter filter1 = new FileNameExtensionFilter(filtn,filte);
        fchooser.setFileFilter(filter1);
        fchooser.updateUI();
        if(mode==JFileChooser.FILES_ONLY)fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if(mode==JFileChooser.DIRECTORIES_ONLY)fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if(mode==JFileChooser.FILES_AND_DIRECTORIES)fchooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fchooser.setDialogType(JFileChooser.OPEN_DIALOG);        
        fchooser.setApproveButtonText(ap);        
        // Loops while there is no file or the result is -1. showOpenDialog returns ERROR_OPTION
        // (-1) on an error or a dismissed window, which reopens the dialog. Example: approve with
        // a file gives 0 and a non-null falert, so the loop ends.
        while((falert==null)||(result==-1)){                
            result = fchooser.showOpenDialog(null);
            // Cancel stores -1 and leaves falert null, which tells callers nothing was chosen.
            if(result ==fchooser.CANCEL_OPTION){
                result=-1;falert=null;                
                return;
            }
            falert =fchooser.getSelectedFile();
        }                    
        // Wraps the single choice so getfalerttable works the same as with the multi-selection
        // constructors.
        falerttable=new File[]{falert};
        try{
            // Only logs the chosen file; a failure here is printed and does not undo the
            // selection.
            GlobalFunctions.p("la valeur de pfile est"+falert.toURL());
        }catch(Exception e){
            GlobalFunctions.p("oups! got an exception");
        }
    }

    /**
     * With lectManyFiles true several files can be picked; falerttable then receives every
     * selected file.
     */
    public Fchooser(String ap, String filtn, String filte,String title,int mde, boolean lectManyFiles){
        this.approuvetext=ap;
        this.filtername=filtn;
        this.filterext=filte;
        this.titletext=title;this.mode=mde;
        d =new JFileChooser();
        JFileChooser fchooser = new JFileChooser();
        fchooser.updateUI();
        fchooser.setDialogTitle(title);
        fchooser.setMultiSelectionEnabled(lectManyFiles);
        fchooser.setFileSystemView(FileSystemView.getFileSystemView());
        FileNameExtensionFilter filter1 = new FileNameExtensionFilter(filtn,filte);
        fchooser.setFileFilter(filter1);
        mode=mde;
        if(mode==JFileChooser.FILES_ONLY)fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if(mode==JFileChooser.DIRECTORIES_ONLY)fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if(mode==JFileChooser.FILES_AND_DIRECTORIES)fchooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fchooser.setDialogType(JFileChooser.OPEN_DIALOG);
        fchooser.setApproveButtonText(ap);
        while((falert==null)||(result==-1)){
            result = fchooser.showOpenDialog(null);
            if(result ==fchooser.CANCEL_OPTION){
                result=-1;falert=null;
                return;
                
            }
            try{falert =fchooser.getSelectedFile();}catch(Exception e){e.printStackTrace();}
            try{falerttable=fchooser.getSelectedFiles();}catch(Exception e){e.printStackTrace();}
        }
        try{
            GlobalFunctions.p("la valeur de pfile est"+falert.toURL());
        }catch(Exception e){
            GlobalFunctions.p("oups! got an exception");
            e.printStackTrace();
        }
    }
    /**
     * Same as the previous constructor, but all given extensions feed one filter; filterext is not
     * set here and keeps its initial value.
     */
    public Fchooser(String ap, String filtn, String[] filte,String title,int mde, boolean lectManyFiles){
        this.approuvetext=ap;
        this.filtername=filtn;
        this.titletext=title;
        this.mode=mde;
        d =new JFileChooser();
        JFileChooser fchooser = new JFileChooser();
        fchooser.updateUI();
        fchooser.setDialogTitle(title);
        fchooser.setMultiSelectionEnabled(lectManyFiles);
        fchooser.setFileSystemView(FileSystemView.getFileSystemView());
        FileNameExtensionFilter filter1 = new FileNameExtensionFilter(filtn,filte);
        fchooser.setFileFilter(filter1);
        mode=mde;
        if(mode==JFileChooser.FILES_ONLY)fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if(mode==JFileChooser.DIRECTORIES_ONLY)fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if(mode==JFileChooser.FILES_AND_DIRECTORIES)fchooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fchooser.setDialogType(JFileChooser.OPEN_DIALOG);
        fchooser.setApproveButtonText(ap);
        while((falert==null)||(result==-1)){
            result = fchooser.showOpenDialog(null);
            if(result ==fchooser.CANCEL_OPTION){
                result=-1;falert=null;
                return;

            }
            try{falert =fchooser.getSelectedFile();}catch(Exception e){e.printStackTrace();}
            try{falerttable=fchooser.getSelectedFiles();}catch(Exception e){e.printStackTrace();}
        }
        try{
            GlobalFunctions.p("la valeur de pfile est"+falert.toURL());
        }catch(Exception e){
            GlobalFunctions.p("oups! got an exception");
            e.printStackTrace();
        }
    }
    public File getFalert() {
        return falert;
    }
    public File[] getfalerttable(){
        return falerttable;
    }
    /**
     * JFileChooser.APPROVE_OPTION after a choice, -1 after Cancel.
     */
    public int getResult() {
        return result;
    }
}
