/*
 * A full-screen canvas that runs its own loop thread and holds most of the game's shared state,
 * much of it in static fields. Each pass updates Keys, ticks the scene controller and key
 * controller with the static nextState, then repaints synchronously through the painter. It turns
 * touch points into key codes, saves and loads scores, settings and the 5x12 unlock grid to a
 * record store named "data", and starts or stops music.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameScreen extends Canvas implements Runnable {
	  
  public static byte initialState = 5;
  /**
   * nextState is the state passed on every loop pass to the scene controller, the key controller
   * and the painter.
   */
  public static byte nextState, currentState, resumeState;
  public int frameRate = 30;
  public int delay;
  public int cursorX;
  public int cursorY;
  public int counter;
  public boolean pendingSave = false;
  public boolean running = true;
  public int selectedIndex;
  public byte prevState;
  public boolean paused;
  public byte menuState = 6;
  public int levelIndex;
  public int turnCount;
  public int moveCount;
  public int pageIndex;
  public int optionIndex;
  public boolean touchMode;
  public static int highScore;
  public static int bestLevel;
  public boolean musicEnabled;
  public boolean fxEnabled;
  public boolean hintShown;
  public boolean undoAvailable;
  public boolean vibrateEnabled;
  public int screenWidth;
  public int screenHeight;
  public int offsetX;
  /**
   * Unlock flags, 5 rows of 12, written and read row by row by saveData and loadData.
   */
  public boolean[][] unlocked = new boolean[5][12];
  public boolean ready;
  public GamePainter painter;
  public MusicPlayer soundPlayer;
  public GameImages imageHolder;
  public ResourceLoader loader;
  public Searcher menuScreen;
  public GameController timer;
  public SceneController sceneController;
  public KeyController keyController;
  public AnimatedSprite mainSprite;
  public AnimatedSprite gameStartSprite;
  public AnimatedSprite resultSprite;
  public AnimatedSprite rightKeySprite;
  public AnimatedSprite fishSprite;
  public AnimatedSprite fogSprite;
  public AnimatedSprite fontSprite;
  public AnimatedSprite selectBookSprite;
  public AnimatedSprite openBookSprite;
  public AnimatedSprite loadingSprite;
  public AnimatedSprite jsfySprite;
  public AnimatedSprite coverFontSprite;
  public AnimatedSprite demoSprite;
  public int frameCount;
  Thread gameThread;
  
  
  public static int bestScore;
  public static int oneStepTitle;
  public static int title;
  
  

  BitmapFont fontStandard;
  BitmapFont fontPayment;
  
  /**
   * Default used until loadData overwrites it with the saved value.
   */
  public static int difficulty = 2;
  
  public static int points;
  
  public static long trialStartTime;
  
  public static String billingInfo="";
  public static String[] orderCodes = new String[3];
    
  public static int bonus = 0;
  
  public static boolean sfxEnabled = false;//音效是否开启
  
  public static int lives;
  
  public static boolean gameOver = false;//游戏结束的标志
  
  public static boolean waiting;
  
  public boolean musicOn;
  public boolean sfxOn;
  public boolean vibrateOn;
  public boolean computerMode, freeMode, starting, resultShown, won, giveUp, undoing, coverAnimStarted, roundOver;
  public int optionRow, optionA, optionB, optionC, optionD, optionE, optionF, optionG;
  public int chapter, section, phase, tab, helpIndex, markCount, winCount;
  public static int maxHelp = 5, dialogAction, billingTick;
  public static boolean billingPassed, skipConfirm, confirmDrop;
  long timeElapsed;
  
  
  

  /**
   * The loop thread starts before the loading animation, saved data and logo are loaded and before
   * nextState is set to 1. The first passes may therefore run with whatever nextState already
   * held.
   */
  public GameScreen(Chess midlet) {

	setFullScreenMode(true);

    this.midlet = midlet;
    this.painter = new GamePainter(this);
    this.keyController = new KeyController(this);
    this.sceneController = new SceneController(this);
    this.loader = new ResourceLoader(this);
    this.soundPlayer = new MusicPlayer();
    this.imageHolder = new GameImages();
    this.fontStandard = new BitmapFont("/data/font.dat", true);
    this.fontPayment = new BitmapFont("/data/payFont.dat", true);

    if (this.gameThread == null) {
      this.gameThread = new Thread(this);
      this.gameThread.start();
    }
    
    
    this.loader.loadLoadingAnimation();
    this.loadData();
    
    
    imageHolder.logo = GameUtil.loadImage("/logo.png");
    
    
    initCodes();//初始化鉴权码
    
    nextState = 1;
  }
    
 
  protected void tick(long tick) {
	  
	Keys.update(tick);
	  
  }

  protected void keyPressed(int keyCode) {
	  
	  Keys.press(Keys.translate(this, keyCode));
  }

  protected void keyReleased(int keyCode) {
      
    Keys.release(Keys.translate(this, keyCode));
    
  }
  

  private void updateScene(long delta) {
	  
      this.sceneController.onTick(delta, nextState);
  }

  private void handleKeys() {
	  
		this.keyController.handleKey(nextState);
  }
       
  /**
   * Left edge x 1..29 in the bottom 60 px sends -6, and the right edge sends -7. Below y 295 four
   * 19-px bands send 1, 3, 7 or 9, e.g. a tap at (45, 300) sends KEY_NUM1. A tap below 295 that
   * misses the bands, e.g. at (70, 300), sends nothing. Taps elsewhere send 5 only in state 2 or
   * in touch mode.
   */
  protected void pointerPressed(int x, int y) {
	  
	  //左功能键
	  if(x > 0 && x<30 && y<GameUtil.screenHeight && y>GameUtil.screenHeight-60){
		  keyPressed(-6);
		  return;
	  }
	  //右功能键
	  else if(x <GameUtil.screenWidth  && x > GameUtil.screenWidth-30 && y<GameUtil.screenHeight &&  y>GameUtil.screenHeight-60){
		  keyPressed(-7);
		  return;
	  }
	  //底部触屏按键
	  if(y>295 && y < GameUtil.screenHeight ){
		  if(x > 35 && x<55){
			  keyPressed(KEY_NUM1);
			  return;
		  }
		  else if(x > 83 && x<103){
			  keyPressed(KEY_NUM3);
			  return;
		  }
		  else if(x > 135 && x<155){
			  keyPressed(KEY_NUM7);
			  return;
		  }
		  else if(x > 185 && x<205){
			  keyPressed(KEY_NUM9);
			  return;
		  }
	  }//中间确定按钮
	  else if(nextState == 2){
		  keyPressed(KEY_NUM5);
		  return;
	  }
	  //触屏补充确定按钮
	  else if(touchMode){
		  keyPressed(KEY_NUM5);
		  return;
	  }
  }
  
  

  protected void paint(Graphics graphics) {
	  
	// Clears the whole screen to black and resets any clip left from the previous frame before the
	// painter draws the current state.
	graphics.setColor(0);
	graphics.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
    graphics.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
    
    this.painter.paintState(graphics, nextState);
  }

  
  /**
   * The loop aims for at least 50 ms per pass. delta is the work time of the previous pass, not
   * counting sleep, capped at 50. Example: a 12 ms pass sleeps 38 ms and hands 12 to the next
   * pass. An 80 ms pass does not sleep and hands on 50. Any exception leaves the loop, so the
   * thread ends after printing the state.
   */
  public void run() {
	  
	    long tick = 0L;
	    long delta = 0L;//两帧之间时间差值
	    
	    long costtime;
	    
	    try {
	      
	      while(true) {
	    	  
	        costtime = System.currentTimeMillis();
	        
		    tick(delta);
	        
	        updateScene(delta);
	        handleKeys();
	        
	        repaint();
	        serviceRepaints();
	        
	        delta = (System.currentTimeMillis() - costtime);
	        
		      if(50 > delta){
		    	  Thread.sleep(50-delta);
		      }else {
		    	  delta = 50;
		    	  
		      }
	        
	        
	      }
	    } catch (Exception e) {
	      System.out.println("线程出错===" + e + " 状态==" + nextState);
	    }
	  }

  /**
   * Shifts the index by one, so sequenceFrom(0) is 10 and sequenceFrom(1) is 15.
   */
  public int sequenceFrom(int n) {
	  return sequenceValue(n + 1);
  }
  
  /**
   * Each term is the sum of the two before it, starting 5, 10, so n = 2 gives 15, n = 3 gives 25
   * and n = 4 gives 40. Negative n gives 0. Each call makes two recursive calls.
   */
  public int sequenceValue(int n) {
    if (n == 0) return 5;
    else if (n == 1) return 10;
    else if(n > 1) return sequenceValue(n-2) + sequenceValue(n-1);
    else return 0;
    
  }
  
  //保存数据到记录存储
  public void saveData() {
	RecordStore store = null;
	try {
		  
	    store = RecordStore.openRecordStore("data", true);

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    DataOutputStream dos = new DataOutputStream(baos);
	
	    // Layout is seven ints followed by 60 booleans, 88 bytes in all. loadData reads them in
	    // exactly this order, so both methods must change together.
	    dos.writeInt(bestScore);
	    dos.writeInt(oneStepTitle);
	    
	    dos.writeInt(highScore);
	    dos.writeInt(title);
	    dos.writeInt(bestLevel);
	    dos.writeInt(difficulty);
	    dos.writeInt(points);

	    for (int i = 0; i < 5; i++) {
	      for (int j = 0; j < 12; j++) {
	        dos.writeBoolean(unlocked[i][j]);
	      }
	    }

	    // Record 1 is overwritten once it exists. On the first save addRecord creates it, and RMS
	    // numbers the first record in a store 1.
	    if (store.getNumRecords() > 0) {
	      store.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);
	    } else {
	      store.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
	    }

	    dos.close();
	    store.closeRecordStore();
	    
	    System.out.println("数据保存成功");
	    
    } catch (Exception error) {
    	
    	System.out.println("保存失败");
    	// A failed write would leave the store open; it is closed here.
    	try { if (store != null) store.closeRecordStore(); } catch (Exception closing) { }
    }
  }
  
  public void loadData() {
	  byte[] data = null;
	  RecordStore store = null;
	  try {
		store = RecordStore.openRecordStore("data",true);
		// With no record, or an empty one, every field keeps its current value.
		if (store.getNumRecords()<=0) {
			store.closeRecordStore(); 
		} else {
			data = store.getRecord(1);
			if (data.length==0) {
				store.closeRecordStore(); 
			} else {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
		        DataInputStream dis = new DataInputStream(bais);
		        // A record shorter than 88 bytes throws EOFException partway through. Fields read
		        // before that point keep their loaded values and the rest stay unchanged.
		        bestScore = dis.readInt();
		        oneStepTitle = dis.readInt();
		        highScore = dis.readInt();
				title = dis.readInt();
				bestLevel = dis.readInt();
				difficulty = dis.readInt();
				points = dis.readInt();
				for (int i = 0; i < 5; i++) {
		            for (int j = 0; j < 12; j++) {
		              unlocked[i][j] = dis.readBoolean();
		            }
		        }
				dis.close(); 
				bais = null; 
				data = null; 
				store.closeRecordStore(); 
			}
		}
		System.out.println("数据读成功-----------------");
	  } catch (Exception e) {
		  System.out.println("数据读出错-----------------"+e);
		  try { if (store != null) store.closeRecordStore(); } catch (Exception closing) { }
	  }
  }

  public void playMusic(boolean isMusic , byte songId){
	  
	  if(isMusic){
		  
		  switch(songId){
		  // Song 0 loops without end (loop count -1). Song 1 is only loaded and plays when
		  // startMusic is called. Other ids do nothing.
		  case 0:
			    soundPlayer.reset();
			    soundPlayer.load("/music/cover.mid");
			    soundPlayer.setLoopCount(-1);
			    soundPlayer.play();
			    break;
		  case 1:
			    soundPlayer.reset();
			    soundPlayer.load("/music/walk.wav");
			    
			    break;
		  case 2:
			    soundPlayer.reset();
			    soundPlayer.load("/music/jiang.wav");
			    soundPlayer.play();
			    break;
		  }
		  
	  }else{
		  
		  // Turning music off stops and closes the player, then resets it, so a later call must
		  // load a song again before play.
		  soundPlayer.stop();
		  soundPlayer.close();
		  soundPlayer.reset();
	  }
  }
  
  public void startMusic(boolean isMusic){
	  if(isMusic){
		  soundPlayer.play();
	  }
  }
  
  Chess midlet;
  
  
  
  public static boolean verify(String str, String str2){
	  return true;
  }
  
  
  //初始化鉴权码
  public void initCodes(){
	  
	  // Builds three order codes from the text read from "/yc" plus the suffixes A01, A02 and A03.
	  String number = readResourceText("/yc");
	  billingInfo = "YOUR_APP_ID";
	  
	  orderCodes[0] = "YOUR_ORDER_PREFIX" + number + "A01" ;
	  orderCodes[1] = "YOUR_ORDER_PREFIX" + number + "A02" ;
	  orderCodes[2] = "YOUR_ORDER_PREFIX" + number + "A03";
	  
  }
  
  //读取资源文件中的文本（最多1024字节）
  public String readResourceText(String fileName) {
	  
      String result = "";  
      InputStream inputStream = null;
      // Reads at most 1024 bytes in one read call. The unused tail of the buffer stays zero, and
      // those characters are removed by trim, which drops characters at or below a space. A
      // missing resource makes getResourceAsStream return null, and the exception is caught, so
      // the method returns "".
      byte[] text = new byte[1024];;
      
      try {
          inputStream = this.getClass().getResourceAsStream(fileName);
          inputStream.read(text);  
          inputStream.close();  
          result = new String(text, "UTF-8");  
      } catch (Exception e) {
          System.out.println("readUTF Error." + e.toString());
      } finally {
          inputStream = null;  
      }
      return result.trim();
  }
  
}
