/*
 * Shared set of image references that ResourceLoader fills and sets back to null for each screen;
 * a null field means its group is not loaded.
 */
import javax.microedition.lcdui.Image;

public class GameImages {
    public Image gameBackground;
    public Image boardImage;
    public Image piecesSheet;
    /**
     * After loadBoardAndPieces, this array remains but all of its entries are null.
     */
    public Image[] pieceImages;
    /**
     * Twenty-four slots; only 9 to 15 and 17 to 23 are filled, and the data flag chooses which
     * half of the piece sheet goes where.
     */
    public Image[] boardPieceImages;
    public Image chooseImage;
    public Image[] eatImages;
    public Image[] moveImages;
    public Image thinkImage;
    public Image[] gameUiImages;
    public Image[] numberImages;
    public Image[] pauseImages;
    public Image levelImage;
    public Image auxImage;
    public Image menuFontImage;
    public Image[] menuNormalImages;
    public Image[] menuHoverImages;
    public Image coverImage;
    public Image tipsImage;
    /**
     * Set by five different loaders and cleared by five releasers.
     */
    public Image newChessBoard;
    public Image boardTitleImage;
    public Image boardText;
    public Image aiLevelImage;
    public Image redAndBlackImage;
    public Image yesOrNoImage;
    public Image mlzjImage;
    public Image image012;
    public Image sureImage;
    public Image backImage;
    public Image arrowImage;
    public Image paushImage;
    public Image chooseTitleImage;
    public Image[] bookImages;
    public Image[] bookNameImages;
    public Image[] endImages;
    public Image passImage;
    public Image[] oneStepTipImages;
    public Image transparentImage;
    public Image[] listImages;
    /**
     * Shared by the list, end and one-step tips groups.
     */
    public Image oneStepLevelImage;
    public Image[] isBoxImages;
    public Image[] setImages;
    public Image[] withImages;
    public Image[] jiangImages;
    public Image[] gameStartImages;
    public Image[] isWinImages;
    public Image[] rightKeyImages;
    public Image[] fishImages;
    public Image[] auxFramesA;
    public Image[] fontImages;
    public Image[] selectBookImages;
    public Image[] openBookImages;
    public Image[] loadingImages;
    public Image[] jsfyImages;
    public Image[] coverFontImages;
    public Image[] fogImages;
    public Image logo;
}
