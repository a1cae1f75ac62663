/*
 * Wraps a copied frame array and a player built from a named animation, so a screen can draw and
 * advance one animated image. init copies the images and then calls setup, which loads the
 * animation over those frames and creates a new player at the stored origin. draw, update, reset
 * and the getters all go through that player, so setup must run before any of them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {
  public Animation animation;
  public SpritePlayer player;
  GameScreen screen;
  Image[] frames;
  int originX;
  int originY;

  public AnimatedSprite(GameScreen screen) {
    this.screen = screen;
  }

  public void init(int frameCount, Image[] images, String animName, int startIdx, int speed, boolean looping, int originX, int originY) {
    this.copyImages(frameCount, images);
    this.setup(animName, startIdx, speed, looping, originX, originY);
  }

  /**
   * Copies only the first frameCount entries into a new array, so images must hold at least that
   * many or indexing throws.
   */
  private void copyImages(int frameCount, Image[] images) {
    this.frames = new Image[frameCount];

    for (int i = 0; i < frameCount; i++) {
      this.frames[i] = images[i];
    }
  }

  public void setup(String animName, int startIdx, int speed, boolean looping, int originX, int originY) {
    this.originX = originX;
    this.originY = originY;

    this.animation = AnimationLoader.load(animName, this.frames);

    this.player = new SpritePlayer(this.animation, this.originX, this.originY);
    this.player.setSequence(startIdx);
    this.player.setLoopFrame(speed);
    this.player.setVisible(looping);
  }

  public void draw(Graphics g) {
    this.player.paint(g);
  }

  /**
   * delta is ignored: each call advances the player by one step, however much time has passed.
   */
  public void update(long delta) {
    this.player.update();
  }

  public void reset(int startIndex, int speed, boolean loop) {
	    this.player.setSequence(startIndex);

	    this.player.setLoopFrame(speed);
	    this.player.setVisible(loop);
	  }

  public boolean isFinished() {
    return this.player.takeFinished();
  }

  public int getFrame() {
    return this.player.getFrame();
  }

  public int getSpeed() {
    return this.player.getLength();
  }
}
