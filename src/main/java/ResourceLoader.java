/*
 * Loads and drops the image and animation groups each game screen needs, storing every result into
 * fields of the owning GameScreen and its imageHolder. Each load method fills image arrays from
 * numbered resource paths. For an animation it also creates an AnimatedSprite and passes it the
 * filled array and a .ani data file. The matching release method sets the same fields back to
 * null. Several groups write the same shared fields, such as newChessBoard, sureImage, backImage,
 * chooseImage and oneStepLevelImage, so the order of loads and releases decides which of them are
 * still set.
 */
import javax.microedition.lcdui.Image;

public class ResourceLoader {
    /**
     * Target of every load and release; every method dereferences it and its imageHolder, so both
     * must be non-null before any call.
     */
    GameScreen screen;

    public ResourceLoader(GameScreen parent) {
        this.screen = parent;
    }

    /**
     * Builds a one-image sprite. The array is filled before init receives it, and init's first
     * argument equals the array length, as in every animation loader here.
     */
    public void loadFogAnimation() {
        this.screen.imageHolder.fogImages = new Image[1];
        this.screen.demoSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.fogImages[0] = GameUtil.loadImage("/aniMationImage/fog.png");
        this.screen.demoSprite.init(1, this.screen.imageHolder.fogImages, "/data/changeChess.ani", 0, -1, false, 0, 0);
    }

    /**
     * Drops both the sprite and its images. Clearing a field only removes this reference; the
     * image memory is reclaimed only once nothing else holds it.
     */
    public void drawStatus() {
        this.screen.imageHolder.fogImages = null;
        this.screen.demoSprite = null;
    }

    /**
     * Loads the three settings images plus the shared board frame and buttons; arrowImage is also
     * set by loadChessBoardUi.
     */
    public void showSelectMenu() {
        this.screen.imageHolder.setImages = new Image[3];
        // The bound comes from the array length, so the size on the line above decides the paths:
        // length 3 loads set_0.png, set_1.png and set_2.png.
        for (int i = 0; i < this.screen.imageHolder.setImages.length; i++) {
            this.screen.imageHolder.setImages[i] = GameUtil.loadImage("/images/set_" + i + ".png");
        }
        this.screen.imageHolder.newChessBoard = GameUtil.loadImage("/images/newChessBorad.png");
        this.screen.imageHolder.sureImage = GameUtil.loadImage("/images/sure.png");
        this.screen.imageHolder.backImage = GameUtil.loadImage("/images/back.png");
        this.screen.imageHolder.arrowImage = GameUtil.loadImage("/images/arrow.png");
    }

    /**
     * Also clears newChessBoard, sureImage and backImage, which the with, list, chess-board and
     * book groups load too. Releasing this group after loading one of those leaves those shared
     * fields null for it.
     */
    public void clearLayers() {
        this.screen.imageHolder.setImages = null;
        this.screen.imageHolder.newChessBoard = null;
        this.screen.imageHolder.sureImage = null;
        this.screen.imageHolder.backImage = null;
        this.screen.imageHolder.arrowImage = null;
    }

    /**
     * The array has one slot, so only with_0.png is read. The shared frame and buttons are set as
     * in loadBoardImages, but arrowImage is not.
     */
    public void loadWithImages() {
        this.screen.imageHolder.withImages = new Image[1];
        for (int i = 0; i < this.screen.imageHolder.withImages.length; i++) {
            this.screen.imageHolder.withImages[i] = GameUtil.loadImage("/images/with_" + i + ".png");
        }
        this.screen.imageHolder.newChessBoard = GameUtil.loadImage("/images/newChessBorad.png");
        this.screen.imageHolder.sureImage = GameUtil.loadImage("/images/sure.png");
        this.screen.imageHolder.backImage = GameUtil.loadImage("/images/back.png");
    }

    /**
     * Clears the same shared frame and buttons as releaseBoardImages, with the same ordering
     * concern.
     */
    public void releaseWithImages() {
        this.screen.imageHolder.withImages = null;
        this.screen.imageHolder.newChessBoard = null;
        this.screen.imageHolder.sureImage = null;
        this.screen.imageHolder.backImage = null;
    }

    /**
     * Loads four list images, the level badges and the two number strips. numberImages and
     * levelImage are also assigned by loadGameUiImages, so whichever of the two runs last supplies
     * those fields.
     */
    public void loadListImages() {
        this.screen.imageHolder.listImages = new Image[4];
        for (int i = 0; i < this.screen.imageHolder.listImages.length; i++) {
            this.screen.imageHolder.listImages[i] = GameUtil.loadImage("/images/list_" + i + ".png");
        }
        this.screen.imageHolder.newChessBoard = GameUtil.loadImage("/images/newChessBorad.png");
        this.screen.imageHolder.oneStepLevelImage = GameUtil.loadImage("/images/oneSetpLevel.png");
        this.screen.imageHolder.levelImage = GameUtil.loadImage("/images/level.png");
        this.screen.imageHolder.sureImage = GameUtil.loadImage("/images/sure.png");
        this.screen.imageHolder.backImage = GameUtil.loadImage("/images/back.png");
        this.screen.imageHolder.numberImages = new Image[2];
        for (int i = 0; i < this.screen.imageHolder.numberImages.length; i++) {
            this.screen.imageHolder.numberImages[i] = GameUtil.loadImage("/images/number_" + i + ".png");
        }
    }

    /**
     * Because numberImages and levelImage are shared with the game UI group, releasing this group
     * after loadGameUiImages clears the game UI's numbers and level image.
     */
    public void releaseListImages() {
        this.screen.imageHolder.listImages = null;
        this.screen.imageHolder.levelImage = null;
        this.screen.imageHolder.oneStepLevelImage = null;
        this.screen.imageHolder.newChessBoard = null;
        this.screen.imageHolder.sureImage = null;
        this.screen.imageHolder.backImage = null;
        this.screen.imageHolder.numberImages = null;
    }

    /**
     * type picks the result image, for example type 1 reads "/images/end_1.png". Slot 1 is
     * paush_0.png, the same resource used for paushImage and pauseImages[0].
     */
    public void showResult(int type) {
        this.screen.imageHolder.endImages = new Image[2];
        this.screen.imageHolder.endImages[0] = GameUtil.loadImage("/images/end_" + type + ".png");
        this.screen.imageHolder.endImages[1] = GameUtil.loadImage("/images/paush_0.png");
        this.screen.imageHolder.oneStepLevelImage = GameUtil.loadImage("/images/oneSetpLevel.png");
    }

    /**
     * oneStepLevelImage is also set by loadListImages and loadOneStepTips, so this release clears
     * it for those groups as well.
     */
    public void showResetScreen() {
        this.screen.imageHolder.endImages = null;
        this.screen.imageHolder.oneStepLevelImage = null;
    }

    /**
     * Drops the in-game sprites and auxiliary frame arrays. No load method in this class assigns
     * any of these fields.
     */
    public void releaseGameImages() {
        this.screen.imageHolder.coverImage = null;
        this.screen.imageHolder.tipsImage = null;
        this.screen.imageHolder.auxFramesA = null;
        this.screen.imageHolder.fontImages = null;
        this.screen.imageHolder.jsfyImages = null;
        this.screen.imageHolder.coverFontImages = null;
        this.screen.fogSprite = null;
        this.screen.fontSprite = null;
        this.screen.jsfySprite = null;
        this.screen.coverFontSprite = null;
    }

    /**
     * Undoes loadMenuImages completely, including the fish sprite and its frame.
     */
    public void hideMenus() {
        this.screen.imageHolder.auxImage = null;
        this.screen.imageHolder.menuNormalImages = null;
        this.screen.imageHolder.menuHoverImages = null;
        this.screen.imageHolder.menuFontImage = null;
        this.screen.fishSprite = null;
        this.screen.imageHolder.fishImages = null;
    }

    public void showMainMenu() {
        // The menu background is stored under the name auxImage.
        this.screen.imageHolder.auxImage = GameUtil.loadImage("/images/menu.png");
        this.screen.imageHolder.menuFontImage = GameUtil.loadImage("/images/menuFont.png");
        this.screen.imageHolder.menuNormalImages = new Image[7];
        this.screen.imageHolder.menuHoverImages = new Image[7];
        for (int i = 0; i < 7; i++) {
            // The first digit in the name separates the two states: for i = 3 this reads
            // "/images/menu_03.png" into the normal set and "/images/menu_13.png" into the hover
            // set. The hardcoded 7 must match both array sizes, or the assignment throws
            // ArrayIndexOutOfBoundsException.
            this.screen.imageHolder.menuNormalImages[i] = GameUtil.loadImage("/images/menu_0" + i + ".png");
            this.screen.imageHolder.menuHoverImages[i] = GameUtil.loadImage("/images/menu_1" + i + ".png");
        }
        this.screen.fishSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.fishImages = new Image[1];
        this.screen.imageHolder.fishImages[0] = GameUtil.loadImage("/aniMationImage/fish.png");
        this.screen.fishSprite.init(1, this.screen.imageHolder.fishImages, "/data/fish.ani", 0, 0, true, 0, 0);
    }

    /**
     * Clears every field loadChessBoardUi sets, including the frame, arrow and buttons that other
     * groups share.
     */
    public void releaseChessBoardUi(int data) {
        this.screen.imageHolder.newChessBoard = null;
        this.screen.imageHolder.boardTitleImage = null;
        this.screen.imageHolder.boardText = null;
        this.screen.imageHolder.aiLevelImage = null;
        this.screen.imageHolder.mlzjImage = null;
        this.screen.imageHolder.yesOrNoImage = null;
        this.screen.imageHolder.redAndBlackImage = null;
        this.screen.imageHolder.image012 = null;
        this.screen.imageHolder.arrowImage = null;
        this.screen.imageHolder.sureImage = null;
        this.screen.imageHolder.backImage = null;
    }

    /**
     * data only selects the title variant: data 2 reads "/images/newChessBorad_Title_2.png". The
     * other ten images are always the same files.
     */
    public void loadChessBoardUi(int data) {
        this.screen.imageHolder.newChessBoard = GameUtil.loadImage("/images/newChessBorad.png");
        this.screen.imageHolder.boardTitleImage = GameUtil.loadImage("/images/newChessBorad_Title_" + data + ".png");
        this.screen.imageHolder.boardText = GameUtil.loadImage("/images/newChessBorad_Text.png");
        this.screen.imageHolder.aiLevelImage = GameUtil.loadImage("/images/aiLevel.png");
        this.screen.imageHolder.mlzjImage = GameUtil.loadImage("/images/mlzj.png");
        this.screen.imageHolder.yesOrNoImage = GameUtil.loadImage("/images/yesOrNo.png");
        this.screen.imageHolder.redAndBlackImage = GameUtil.loadImage("/images/redAndBlack.png");
        this.screen.imageHolder.image012 = GameUtil.loadImage("/images/012.png");
        this.screen.imageHolder.arrowImage = GameUtil.loadImage("/images/arrow.png");
        this.screen.imageHolder.sureImage = GameUtil.loadImage("/images/sure.png");
        this.screen.imageHolder.backImage = GameUtil.loadImage("/images/back.png");
    }

    /**
     * Also clears chooseImage, which loadBoardAndPieces sets as well. Releasing the book screen
     * after loading a board removes the board's choose marker.
     */
    public void releaseBookUi(int count) {
        this.screen.imageHolder.newChessBoard = null;
        this.screen.imageHolder.paushImage = null;
        this.screen.imageHolder.chooseTitleImage = null;
        this.screen.imageHolder.sureImage = null;
        this.screen.imageHolder.backImage = null;
        this.screen.imageHolder.bookImages = null;
        this.screen.imageHolder.bookNameImages = null;
        this.screen.imageHolder.chooseImage = null;
        this.screen.imageHolder.passImage = null;
    }

    /**
     * Uses the same title path scheme as loadChessBoardUi, but stores the title in
     * chooseTitleImage instead of boardTitleImage.
     */
    public void setMode(int data) {
        this.screen.imageHolder.chooseImage = GameUtil.loadImage("/images/choose.png");
        this.screen.imageHolder.newChessBoard = GameUtil.loadImage("/images/newChessBorad.png");
        this.screen.imageHolder.paushImage = GameUtil.loadImage("/images/paush_0.png");
        this.screen.imageHolder.chooseTitleImage = GameUtil.loadImage("/images/newChessBorad_Title_" + data + ".png");
        this.screen.imageHolder.sureImage = GameUtil.loadImage("/images/sure.png");
        this.screen.imageHolder.backImage = GameUtil.loadImage("/images/back.png");
        this.screen.imageHolder.passImage = GameUtil.loadImage("/images/pass.png");
        this.screen.imageHolder.bookImages = new Image[5];
        this.screen.imageHolder.bookNameImages = new Image[3];
        // The loop bounds 5 and 3 are written out and must match the array sizes above: the loops
        // read book_0 to book_4 and bookName_0 to bookName_2.
        for (int i = 0; i < 5; i++) {
            this.screen.imageHolder.bookImages[i] = GameUtil.loadImage("/images/book_" + i + ".png");
        }
        for (int i = 0; i < 3; i++) {
            this.screen.imageHolder.bookNameImages[i] = GameUtil.loadImage("/images/bookName_" + i + ".png");
        }
    }

    /**
     * Clears both book animations together, whether one or both were loaded.
     */
    public void releaseBookAnimations() {
        this.screen.selectBookSprite = null;
        this.screen.imageHolder.selectBookImages = null;
        this.screen.openBookSprite = null;
        this.screen.imageHolder.openBookImages = null;
    }

    /**
     * value is passed to init unchanged as its sixth argument; it is the only thing that differs
     * between calls.
     */
    public void setSound(boolean value) {
        this.screen.selectBookSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.selectBookImages = new Image[2];
        for (int i = 0; i < 2; i++) {
            this.screen.imageHolder.selectBookImages[i] = GameUtil.loadImage("/aniMationImage/selectBook_" + i + ".png");
        }
        this.screen.selectBookSprite.init(2, this.screen.imageHolder.selectBookImages, "/data/selectBook.ani", 0, -1, value, 0, 0);
    }

    /**
     * Same pattern as loadSelectBookAnimation, with seven frames openBook_0 to openBook_6 and flag
     * passed straight to init.
     */
    public void setMusic(boolean flag) {
        this.screen.openBookSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.openBookImages = new Image[7];
        for (int i = 0; i < 7; i++) {
            this.screen.imageHolder.openBookImages[i] = GameUtil.loadImage("/aniMationImage/openBook_" + i + ".png");
        }
        this.screen.openBookSprite.init(7, this.screen.imageHolder.openBookImages, "/data/openBook.ani", 0, -1, flag, 0, 0);
    }

    /**
     * index picks the skin: index 1 reads board_1.png and pieces_1.png. The piece sheet is cut
     * into 22 by 22 tiles, and data decides which half of the tiles lands in which range of
     * boardPieceImages.
     */
    public void loadBoardAndPieces(int index, int data) {
        this.screen.imageHolder.boardImage = GameUtil.loadImage("/images/board_" + index + ".png");
        this.screen.imageHolder.piecesSheet = GameUtil.loadImage("/images/pieces_" + index + ".png");
        this.screen.imageHolder.chooseImage = GameUtil.loadImage("/images/choose.png");
        this.screen.imageHolder.thinkImage = GameUtil.loadImage("/images/think.png");
        this.screen.imageHolder.pieceImages = new Image[14];
        this.screen.imageHolder.boardPieceImages = new Image[24];
        this.screen.imageHolder.eatImages = new Image[4];
        this.screen.imageHolder.moveImages = new Image[4];
        this.screen.imageHolder.isBoxImages = new Image[6];
        // The split result must hold at least 14 tiles, because the copies below read indices 0 to
        // 13.
        this.screen.imageHolder.pieceImages = GameUtil.splitImage(this.screen.imageHolder.piecesSheet, 22, 22);
        for (int i = 0; i < this.screen.imageHolder.eatImages.length; i++) {
            this.screen.imageHolder.eatImages[i] = GameUtil.loadImage("/images/eat_" + i + ".png");
        }
        for (int i = 0; i < this.screen.imageHolder.moveImages.length; i++) {
            this.screen.imageHolder.moveImages[i] = GameUtil.loadImage("/images/move_" + i + ".png");
        }
        for (int i = 0; i < this.screen.imageHolder.isBoxImages.length; i++) {
            this.screen.imageHolder.isBoxImages[i] = GameUtil.loadImage("/images/isBox_" + i + ".png");
        }
        // With data 0, tiles 0 to 6 go to slots 9 to 15 and tiles 7 to 13 go to slots 17 to 23.
        // Any other data swaps the two ranges. For example, tile 3 lands in slot 12 when data is 0
        // and in slot 20 otherwise. Slots 0 to 8 and 16 stay null either way.
        if (data == 0) {
            for (int i = 0; i < 7; i++) {
                this.screen.imageHolder.boardPieceImages[i + 9] = this.screen.imageHolder.pieceImages[i];
            }
            for (int i = 0; i < 7; i++) {
                this.screen.imageHolder.boardPieceImages[i + 17] = this.screen.imageHolder.pieceImages[i + 7];
            }
            // After this, each tile is reachable only through boardPieceImages; pieceImages keeps
            // an array whose entries are all null.
            for (int i = 0; i < 14; i++) {
                this.screen.imageHolder.pieceImages[i] = null;
            }
        } else {
            for (int i = 0; i < 7; i++) {
                this.screen.imageHolder.boardPieceImages[i + 17] = this.screen.imageHolder.pieceImages[i];
            }
            for (int i = 0; i < 7; i++) {
                this.screen.imageHolder.boardPieceImages[i + 9] = this.screen.imageHolder.pieceImages[i + 7];
            }
            for (int i = 0; i < 14; i++) {
                this.screen.imageHolder.pieceImages[i] = null;
            }
        }
    }

    /**
     * Clears every field loadBoardAndPieces set, including chooseImage, which the book UI shares.
     */
    public void drawCursor(int index, int data) {
        this.screen.imageHolder.boardImage = null;
        this.screen.imageHolder.piecesSheet = null;
        this.screen.imageHolder.chooseImage = null;
        this.screen.imageHolder.thinkImage = null;
        this.screen.imageHolder.pieceImages = null;
        this.screen.imageHolder.boardPieceImages = null;
        this.screen.imageHolder.eatImages = null;
        this.screen.imageHolder.moveImages = null;
        this.screen.imageHolder.isBoxImages = null;
        this.screen.imageHolder.pieceImages = null;
        this.screen.imageHolder.eatImages = null;
    }

    public void loadPauseImages() {
        // Reads paush_0 to paush_2; slot 0 is the same resource as paushImage and endImages[1].
        this.screen.imageHolder.pauseImages = new Image[3];
        for (int i = 0; i < this.screen.imageHolder.pauseImages.length; i++) {
            this.screen.imageHolder.pauseImages[i] = GameUtil.loadImage("/images/paush_" + i + ".png");
        }
    }

    public void hideOverlay() {
        this.screen.imageHolder.pauseImages = null;
    }

    /**
     * Loads ten game UI images plus the number strips and level image that the list group also
     * uses.
     */
    public void loadGameUiImages() {
        this.screen.imageHolder.gameUiImages = new Image[10];
        for (int i = 0; i < this.screen.imageHolder.gameUiImages.length; i++) {
            this.screen.imageHolder.gameUiImages[i] = GameUtil.loadImage("/images/gameUi_" + i + ".png");
        }
        this.screen.imageHolder.numberImages = new Image[2];
        for (int i = 0; i < this.screen.imageHolder.numberImages.length; i++) {
            this.screen.imageHolder.numberImages[i] = GameUtil.loadImage("/images/number_" + i + ".png");
        }
        this.screen.imageHolder.levelImage = GameUtil.loadImage("/images/level.png");
    }

    /**
     * Clears numberImages and levelImage even if the list group still relies on them.
     */
    public void clearSprites() {
        this.screen.imageHolder.gameUiImages = null;
        this.screen.imageHolder.numberImages = null;
        this.screen.imageHolder.levelImage = null;
    }

    /**
     * Two-frame sprite from rightKey_0 and rightKey_1, with its data file rightKey.ani.
     */
    public void loadRightKeyAnimation() {
        this.screen.rightKeySprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.rightKeyImages = new Image[2];
        for (int i = 0; i < this.screen.imageHolder.rightKeyImages.length; i++) {
            this.screen.imageHolder.rightKeyImages[i] = GameUtil.loadImage("/aniMationImage/rightKey_" + i + ".png");
        }
        this.screen.rightKeySprite.init(2, this.screen.imageHolder.rightKeyImages, "/data/rightKey.ani", 0, -1, false, 0, 0);
    }

    /**
     * Three-frame sprite. Here init's fifth argument is 0, while the rightKey, jiang and gameStart
     * loaders pass -1.
     */
    public void stopAll() {
        this.screen.resultSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.isWinImages = new Image[3];
        for (int i = 0; i < this.screen.imageHolder.isWinImages.length; i++) {
            this.screen.imageHolder.isWinImages[i] = GameUtil.loadImage("/aniMationImage/isWin_" + i + ".png");
        }
        this.screen.resultSprite.init(3, this.screen.imageHolder.isWinImages, "/data/isWin.ani", 0, 0, false, 0, 0);
    }

    public void loadJiangAnimation() {
        // The sprite is stored in mainSprite, and releaseJiangAnimation clears that field.
        // Anything else assigned to mainSprite is dropped by that release too.
        this.screen.mainSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.jiangImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            this.screen.imageHolder.jiangImages[i] = GameUtil.loadImage("/aniMationImage/jiang_" + i + ".png");
        }
        this.screen.mainSprite.init(3, this.screen.imageHolder.jiangImages, "/data/jiang.ani", 0, -1, false, 0, 0);
    }

    /**
     * flag is passed unchanged to init as its sixth argument, as in the book animations.
     */
    public void clearBoard(boolean flag) {
        this.screen.gameStartSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.gameStartImages = new Image[2];
        for (int i = 0; i < this.screen.imageHolder.gameStartImages.length; i++) {
            this.screen.imageHolder.gameStartImages[i] = GameUtil.loadImage("/aniMationImage/gameStart_" + i + ".png");
        }
        this.screen.gameStartSprite.init(2, this.screen.imageHolder.gameStartImages, "/data/gameStart.ani", 0, -1, flag, 0, 0);
    }

    /**
     * Clears mainSprite together with the jiang frames.
     */
    public void drawPieces() {
        this.screen.mainSprite = null;
        this.screen.imageHolder.jiangImages = null;
    }

    public void drawLines() {
        this.screen.gameStartSprite = null;
        this.screen.imageHolder.gameStartImages = null;
    }

    public void drawMarks() {
        this.screen.resultSprite = null;
        this.screen.imageHolder.isWinImages = null;
    }

    public void drawLabels() {
        this.screen.rightKeySprite = null;
        this.screen.imageHolder.rightKeyImages = null;
    }

    /**
     * paushImage is shared with the book UI, and oneStepLevelImage with the list and end groups.
     * Loading here replaces whatever those groups stored.
     */
    public void loadOneStepTips() {
        this.screen.imageHolder.paushImage = GameUtil.loadImage("/images/paush_0.png");
        this.screen.imageHolder.oneStepTipImages = new Image[2];
        for (int i = 0; i < this.screen.imageHolder.oneStepTipImages.length; i++) {
            this.screen.imageHolder.oneStepTipImages[i] = GameUtil.loadImage("/images/oneStepTips_" + i + ".png");
        }
        this.screen.imageHolder.oneStepLevelImage = GameUtil.loadImage("/images/oneSetpLevel.png");
    }

    /**
     * Clears paushImage and oneStepLevelImage for every group that shares them.
     */
    public void drawBackground() {
        this.screen.imageHolder.paushImage = null;
        this.screen.imageHolder.oneStepTipImages = null;
        this.screen.imageHolder.oneStepLevelImage = null;
    }

    public void loadTransparentImage() {
        this.screen.imageHolder.transparentImage = GameUtil.loadImage("/images/transparent.png");
    }

    /**
     * Two-frame sprite read from loading_AniMation_0 and loading_AniMation_1, with its matching
     * .ani file.
     */
    public void loadLoadingAnimation() {
        this.screen.loadingSprite = new AnimatedSprite(this.screen);
        this.screen.imageHolder.loadingImages = new Image[2];
        for (int i = 0; i < this.screen.imageHolder.loadingImages.length; i++) {
            this.screen.imageHolder.loadingImages[i] = GameUtil.loadImage("/aniMationImage/loading_AniMation_" + i + ".png");
        }
        this.screen.loadingSprite.init(2, this.screen.imageHolder.loadingImages, "/data/loading_AniMation.ani", 0, -1, false, 0, 0);
    }
}
