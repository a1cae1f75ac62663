import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Chess extends MIDlet {

 
    
     /**
      * Set by the constructor so exitApp can reach the running MIDlet statically. exitApp sets it
      * to null, so a second call throws.
      */
     public static Chess instance;  
     GameScreen canvas;
     public Display display; 

    public Chess() {
      instance = this;
    }

    /**
     * Called when MIDlet is started.
     */
    protected void startApp() {
     display = Display.getDisplay(this);  
     // startApp also runs again after a pause, so an existing canvas is reused rather than
     // rebuilt.
     if (canvas == null)  
     {            
          canvas = new GameScreen(this);  
     }  
     display.setCurrent(canvas);  
 

    }

    /**
     * Called when MIDlet is paused.
     */
    protected void pauseApp() {
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to
     * be unconditionally terminated and all resources has
     * to be released.
     */
    protected void destroyApp(boolean unconditional) {
    }


 // 退出程序的静态函数  
    public static void exit()  
    {  
        instance.destroyApp(true); // 销毁Midlet  
        instance.notifyDestroyed(); // 并通知系统、自己已经被销毁  
        instance = null; // 方便系统回收内存  
    }  
}
