/*
 * Draws every screen of the game from a single byte screen mode, reading all images, fonts,
 * sprites, texts and game state through the GameScreen it holds and drawing them onto a MIDP
 * Graphics. paintState picks a layer stack for the mode and calls private helpers back to front,
 * so later layers cover earlier ones. The board helpers share one cell-to-pixel mapping, (column -
 * 3) * 26 + 5 across and (row - 3) * 26 + 21 down, with most pieces shifted a further 6 px down.
 * Painting also drives play: in mode 6 each frame advances timer.mode and can start computerMove
 * or judgeOneStep. drawCellImage ends a move animation by resetting timer fields and possibly
 * switching GameScreen states, so paintState has to run once per frame for the game to advance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game panel/state painter. Draws per-state UI, texts, sprites and indicators.
 */
public class GamePainter {

    /**
     * The only source of state for all drawing; several paths also write back into game.timer and
     * the static GameScreen state fields.
     */
    GameScreen game;

    /**
     * Only stores the reference. paintState reads the GameScreen's images, fonts, sprites and
     * timer directly, so these must exist before the first paint.
     */
    public GamePainter(GameScreen game) {
        this.game = game;
    }

    /**
     * Draws the current screen state using image/text/panel resources.
     */
    public void paintState(Graphics graphics, byte mode) {
        // Each case draws a full layer stack for one screen mode. Any mode without a case reaches
        // default and draws nothing.
        switch (mode) {
            case 14:
                // Help pages. drawSelectionList picks the page from game.helpIndex, and only the
                // right-hand back button is added.
                drawSelectionList(graphics, game.imageHolder.withImages, game.fontStandard, game.fontPayment);
                drawSoundButtons(graphics, false, true);
                break;

            case 12:
                // Mode 12 draws the loading sprite and nothing else.
                game.loadingSprite.draw(graphics);
                break;

            case 1:
                // For frameCount up to 30 the logo is centred. From 31 on, a prompt and two choice
                // labels replace it. Minus binds tighter than the shift, so the x is (screenWidth
                // - logoWidth) >> 1; a 240-px screen and a 100-px logo give x 70. Anchor 0 means
                // top-left.
                if (game.frameCount <= 30) {
                    graphics.drawImage(game.imageHolder.logo, GameUtil.screenWidth - game.imageHolder.logo.getWidth() >> 1, GameUtil.screenHeight - game.imageHolder.logo.getHeight() >> 1, 0);
                } else {
                    // The prompt is centred as if it were 84 px wide: (240 - 84) >> 1 = 78 on a
                    // 240-px screen. The -1 goes straight to BitmapFont.drawString as its fourth
                    // argument.
                    game.fontStandard.drawString("\u662f\u5426\u5f00\u542f\u58f0\u97f3\uff1f", GameUtil.screenWidth - 84 >> 1, GameUtil.screenHeight >> 1, -1, graphics);
                    // frames is null, so drawButtons ignores the 1 and 2 and only writes the two
                    // labels in the bottom corners.
                    drawButtons(graphics, game.fontStandard, null, 1, 2, "\u662f", "\u5426", -1);
                }
                break;

            case 5:
                // Options screen. Each of the seven option values selects one strip of its image
                // sheet, then arrows mark game.optionRow.
                drawOptions(graphics, game.optionA, game.optionB, game.optionC, game.optionD, game.optionE, game.optionF, game.optionG);
                drawOptionCursor(graphics, game.optionRow);
                break;

            case 3:
                drawMenu(graphics);
                break;

            case 11:
                // Statistics screen. GameScreen.title picks the level frame and also feeds
                // sequenceFrom for the second number. bestScore and markCount become the third and
                // fourth numbers.
                drawBoardFullAlt(graphics, game.imageHolder.listImages, game.imageHolder.levelImage, game.imageHolder.numberImages[1], game.imageHolder.oneStepLevelImage, GameScreen.title, GameScreen.points, game.sequenceFrom(GameScreen.title), GameScreen.oneStepTitle, game.bestScore, game.markCount);
                drawSoundButtons(graphics, false, true);
                break;

            case 2:
                drawSettings(graphics);
                break;

            case 85:
                // GameScreen.dialogAction 1 to 3 chooses the text table. Any other value draws
                // only the two softkey labels below.
                switch (GameScreen.dialogAction) {
                    case 1:
                        for (int i = 0; i < GameTexts.textTableF.length; i++) {
                            // Lines go down 20 px at a time from y 50, centred as a 144-px-wide
                            // column.
                            game.fontPayment.drawString(GameTexts.textTableF[i], GameUtil.screenWidth - 144 >> 1, 50 + i * 20, 16777215, graphics);
                        }
                        // The status line joins fixed strings. Both count parts are chosen from
                        // GameScreen.highScore by nested ternaries: values 3 and up share the last
                        // choice, and negative values fall to the final default. Its y of 90 + n *
                        // 20 puts it 60 px below the last table line (30 + n * 20); with three
                        // lines the last sits at 90 and the status at 150.
                        game.fontPayment.drawString(new StringBuffer().append("\u5df2\u53d1\u9001").append(GameScreen.highScore == 0 ? "\uff10" : GameScreen.highScore == 1 ? "\uff11" : GameScreen.highScore == 2 ? "\uff12" : GameScreen.highScore >= 3 ? "\uff13" : "\uff10").append("\u6761\uff0c\u73b0\u5728\u53d1\u9001\u7b2c").append(GameScreen.highScore == 0 ? "\uff11" : GameScreen.highScore == 1 ? "\uff12" : GameScreen.highScore == 2 ? "\uff13" : GameScreen.highScore >= 3 ? "\uff13" : "\uff13").append("\u6761\uff01").toString(), GameUtil.screenWidth - 144 >> 1, 90 + GameTexts.textTableF.length * 20, 16777215, graphics);
                        break;
                    case 2:
                        for (int i = 0; i < GameTexts.textTableG.length; i++) {
                            game.fontPayment.drawString(GameTexts.textTableG[i], GameUtil.screenWidth - 144 >> 1, 50 + i * 20, 16777215, graphics);
                        }
                        break;
                    case 3:
                        for (int i = 0; i < GameTexts.textTableH.length; i++) {
                            game.fontPayment.drawString(GameTexts.textTableH[i], GameUtil.screenWidth - 144 >> 1, 50 + i * 20, 16777215, graphics);
                        }
                        break;
                }
                // These labels are shared by every dialogAction. The left one is at x 4, the right
                // one at screenWidth - 28, both 16 px above the bottom edge.
                game.fontPayment.drawString("\u786e\u5b9a", 4, GameUtil.screenHeight - 16, 16777215, graphics);
                game.fontPayment.drawString("\u53d6\u6d88", GameUtil.screenWidth - 28, GameUtil.screenHeight - 16, 16777215, graphics);
                break;

            case 86:
                // A single waiting message, centred as 144 px wide. No softkey labels are drawn in
                // this mode.
                game.fontPayment.drawString("\u4fe1\u606f\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u540e\u3002\u3002\u3002", GameUtil.screenWidth - 144 >> 1, GameUtil.screenHeight >> 1, 16777215, graphics);
                break;

            case 87:
                // Success message, centred as 108 px wide, with only the left softkey label.
                game.fontPayment.drawString("\u6210\u529f\u53d1\u9001\u4fe1\u606f\uff11\u6761\uff01", GameUtil.screenWidth - 108 >> 1, GameUtil.screenHeight >> 1, 16777215, graphics);
                game.fontPayment.drawString("\u786e\u5b9a", 4, GameUtil.screenHeight - 16, 16777215, graphics);
                break;

            case 88:
                // Retry prompt, centred as 132 px wide, with both softkey labels so either answer
                // can be chosen.
                game.fontPayment.drawString("\u53d1\u9001\u5931\u8d25\u662f\u5426\u91cd\u65b0\u53d1\u9001\uff1f", GameUtil.screenWidth - 132 >> 1, GameUtil.screenHeight >> 1, 16777215, graphics);
                game.fontPayment.drawString("\u786e\u5b9a", 4, GameUtil.screenHeight - 16, 16777215, graphics);
                game.fontPayment.drawString("\u53d6\u6d88", GameUtil.screenWidth - 28, GameUtil.screenHeight - 16, 16777215, graphics);
                break;

            case 8:
                // Mode 8 repeats the play-state board with the move line forced on. It ends with
                // the pause option row instead of the result animation, sprites and message
                // overlays.
                graphics.drawImage(game.imageHolder.boardImage, 0, 0, 0);
                drawMoveLine(graphics, game.timer.computerFrom, game.timer.computerTo, 16711680, true);
                // Scans all 256 indices and draws only those whose BoardLayout.cellMask entry is
                // non-zero. A cell value above 0 selects its image in boardPieceImages; 0 or below
                // leaves the square empty.
                for (int i = 0; i < 256; i++) {
                    if (BoardLayout.cellMask[i] != 0) {
                        byte playerId = game.menuScreen.board.cells[i];
                        if (playerId > 0) {
                            // Even in this paused view, drawCellImage can finish a move animation
                            // and change timer and state fields.
                            drawCellImage(graphics, game.imageHolder.boardPieceImages[playerId], i, game.timer.waitCount, 0, 0, 6);
                        }
                    }
                }
                drawCornerImages(graphics, game.imageHolder.gameUiImages[1], game.imageHolder.gameUiImages[0]);
                // The move counter shown is moveIndex - 1. In free mode winCount is shown instead.
                drawTimerDigits(graphics, game.imageHolder.gameUiImages[3], game.imageHolder.numberImages[0], game.imageHolder.gameUiImages[9], game.menuScreen.board.moveIndex - 1, game.freeMode, game.winCount);
                drawPanelFrame(graphics, game.imageHolder.gameUiImages, game.freeMode ? game.imageHolder.oneStepLevelImage : game.imageHolder.levelImage, game.imageHolder.numberImages[1], game.freeMode ? GameScreen.oneStepTitle : GameScreen.title, GameScreen.points, game.sequenceFrom(GameScreen.title), game.freeMode ? game.frameRate : 0, game.computerMode, game.freeMode);
                // timer.undoDepth is the highlighted slot. Values outside 0 to 3 leave all four
                // slots unhighlighted.
                drawOptionRow(graphics, game.imageHolder.pauseImages, game.timer.undoDepth);
                break;

            case 7:
            case 6:
            case 9:
            case 10:
                // Board screen states share this frame layout.
                graphics.drawImage(game.imageHolder.boardImage, 0, 0, 0);
                // The red line for the computer's last move is drawn only while timer.onPath is
                // true. The animation-end code in drawCellImage and the result countdown below
                // both change that flag.
                drawMoveLine(graphics, game.timer.computerFrom, game.timer.computerTo, 16711680, game.timer.onPath);
                for (int i = 0; i < 256; i++) {
                    if (BoardLayout.cellMask[i] != 0) {
                        byte playerId = game.menuScreen.board.cells[i];
                        if (playerId > 0) {
                            drawCellImage(graphics, game.imageHolder.boardPieceImages[playerId], i, game.timer.waitCount, 0, 0, 6);
                        }
                    }
                }
                // offsetX and offsetY count from the three-cell margin, so adding 3 back gives
                // board coordinates. x is the cursor cell's index, passed to drawAtCell.
                int x = Board.index(game.timer.offsetX + 3, game.timer.offsetY + 3);
                // Draws only when musicOn is true and timer.stepCount equals 1. game.screenWidth
                // is passed as the frame counter that picks the marker image.
                drawOwnedPieces(graphics, game.imageHolder.moveImages, game.timer.scratchBoard, game.screenWidth, 1, 1, 6, game.timer.stepCount, game.musicOn);
                // The cursor image goes 11 px right and 17 px down (11 plus the 6-px piece shift)
                // from the cell's top-left corner.
                drawAtCell(graphics, game.imageHolder.chooseImage, x, 11, 11, 6);
                drawOpponentPieces(graphics, game.imageHolder.eatImages, game.timer.scratchBoard, game.screenWidth, -4, -4, 6, game.timer.stepCount, game.musicOn);
                // In free mode a tip panel appears while timer.mode is -2 and no move is
                // animating; the forbidden flag selects the second tip image. Two rows of the
                // tiled overlay are laid behind it, starting 4 px above the tip's centred top
                // edge.
                if (game.freeMode && game.timer.mode == -2 && !game.timer.moved) {
                    int animIndex = game.timer.forbidden ? 1 : 0;
                    drawAnimatedDigits(graphics, game.imageHolder.transparentImage, 0, (GameUtil.screenHeight - game.imageHolder.oneStepTipImages[animIndex].getHeight() >> 1) - 4, 12, 2, true);
                    graphics.drawImage(game.imageHolder.oneStepTipImages[animIndex], GameUtil.screenWidth - game.imageHolder.oneStepTipImages[animIndex].getWidth() >> 1, GameUtil.screenHeight - game.imageHolder.oneStepTipImages[animIndex].getHeight() >> 1, 0);
                }
                // A timer.mode of 2 or more counts down a result. The think image shows during it
                // unless free mode or lostFlag is set.
                if (game.timer.mode >= 2 && !game.timer.moved) {
                    if (!game.freeMode && !game.timer.lostFlag) {
                        drawFrameAtLeast2(graphics, game.imageHolder.thinkImage, GameUtil.screenWidth - game.imageHolder.thinkImage.getWidth() >> 1, GameUtil.screenHeight - game.imageHolder.thinkImage.getHeight() >> 1, game.timer.mode);
                    }
                    if (mode == 6) {
                        // The countdown is driven by painting: each mode-6 frame adds one to
                        // timer.mode, so from 2 the end block runs after 13 frames, when it
                        // reaches 15. In the non-free branch mode drops back to 14, so whether the
                        // block runs again next frame depends on the value computerMove leaves.
                        game.timer.mode++;
                        if (game.timer.mode >= 15) {
                            // Result animation finished: end the game or reset the turn.
                            if (game.freeMode) {
                                // reserved is set before judgeOneStep runs, so the judgement sees
                                // it.
                                game.timer.reserved = true;
                                game.timer.judgeOneStep();
                            } else {
                                game.timer.mode = 14;
                                game.timer.onPath = false;
                                game.timer.computerMove();
                            }
                        }
                    }
                }
                // board.side chooses whose destination tile is drawn: the player's toPos and
                // toValue on side 1, the computer's computerTo and toPiece otherwise. drawTiles
                // draws only while timer.moved is true and the value is not 0.
                if (game.menuScreen.board.side == 1) {
                    drawTiles(graphics, game.imageHolder.boardPieceImages, game.timer.toPos, game.timer.toValue, 0, 0, 6, game.timer.moved);
                } else {
                    drawTiles(graphics, game.imageHolder.boardPieceImages, game.timer.computerTo, game.timer.toPiece, 0, 0, 6, game.timer.moved);
                }
                // Heads-up layer: corner buttons, the move counter and the top panel. In free mode
                // the panel uses the 7-frame one-step level sheet and frameRate; otherwise it uses
                // the 9-frame level sheet and 0.
                drawCornerImages(graphics, game.imageHolder.gameUiImages[1], game.imageHolder.gameUiImages[0]);
                drawTimerDigits(graphics, game.imageHolder.gameUiImages[3], game.imageHolder.numberImages[0], game.imageHolder.gameUiImages[9], game.menuScreen.board.moveIndex - 1, game.freeMode, game.winCount);
                drawPanelFrame(graphics, game.imageHolder.gameUiImages, game.freeMode ? game.imageHolder.oneStepLevelImage : game.imageHolder.levelImage, game.imageHolder.numberImages[1], game.freeMode ? GameScreen.oneStepTitle : GameScreen.title, GameScreen.points, game.sequenceFrom(GameScreen.title), game.freeMode ? game.frameRate : 0, game.computerMode, game.freeMode);
                // The blinking marker for the last recorded move appears only in computer mode on
                // side 0, and only when hintShown is set.
                if (game.computerMode && game.menuScreen.board.side == 0) {
                    drawCursorPiece(graphics, game.timer.hintShown, game.screenWidth);
                }
                // The main sprite, reset by drawCellImage when a check is found, is drawn only in
                // mode 7.
                if (mode == 7) {
                    game.mainSprite.draw(graphics);
                }
                // A 12-by-16 tiling of 20-px tiles (240 by 320 px) covers everything drawn so far
                // while an undo is pending or optionFlag is set. The sprites drawn after it stay
                // on top.
                drawAnimatedDigits(graphics, game.imageHolder.transparentImage, 0, 0, 12, 16, game.timer.pendingUndo || game.timer.optionFlag);
                // Each sprite keeps its own visibility and animation state, so they are drawn
                // unconditionally here.
                game.resultSprite.draw(graphics);
                game.rightKeySprite.draw(graphics);
                game.gameStartSprite.draw(graphics);
                // The summary panel is drawn after the sprites, so it covers them.
                if (mode == 9) {
                    // Summary panel drawn over the board.
                    GameUtil.drawRegionFlipped(graphics, game.imageHolder.endImages[1], 0, 0, game.imageHolder.endImages[1].getWidth(), game.imageHolder.endImages[1].getHeight(), 0, GameUtil.screenWidth - game.imageHolder.endImages[1].getWidth() >> 1, GameUtil.screenHeight - game.imageHolder.endImages[1].getHeight() >> 1, 0);
                    // endImages[0] sits at fixed position (41, 113). The score fields below are
                    // placed at fixed coordinates inside it.
                    GameUtil.drawRegionFlipped(graphics, game.imageHolder.endImages[0], 0, 0, game.imageHolder.endImages[0].getWidth(), game.imageHolder.endImages[0].getHeight(), 0, 41, 113, 0);
                    if (game.freeMode) {
                        // In free mode winCount and bestScore are each shown as two digits, tens
                        // at x 150 and ones at x 165, from a 10-frame digit strip whose frame
                        // width is the sheet width / 10.
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.onesDigit(game.winCount) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, 165, 115, 0);
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.tensDigit(game.winCount) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, 150, 115, 0);
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.onesDigit(game.bestScore) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, 165, 145, 0);
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.tensDigit(game.bestScore) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, 150, 145, 0);
                        Image img = game.imageHolder.oneStepLevelImage;
                        // The level frame comes from the 7-frame one-step sheet, indexed by
                        // GameScreen.oneStepTitle.
                        GameUtil.drawRegionFlipped(graphics, img, GameScreen.oneStepTitle * (game.imageHolder.oneStepLevelImage.getWidth() / 7), 0, game.imageHolder.oneStepLevelImage.getWidth() / 7, game.imageHolder.oneStepLevelImage.getHeight(), 0, 150, 175, 0);
                    } else {
                        // Otherwise only the ones digit of timer.lastMode is shown, at x 171.
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.onesDigit(game.timer.lastMode) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, 171, 115, 0);
                        int _x;
                        // points is right-aligned. Up to 9, its single digit sits at 171. From 10
                        // on, the ones digit sits at 191, tens 20 px left and hundreds 40 px left;
                        // for example 123 puts 1 at 151, 2 at 171 and 3 at 191.
                        if (GameScreen.points <= 9) {
                            _x = 171;
                        } else if (GameScreen.points > 9 && GameScreen.points < 99) {
                            _x = 191;
                        } else {
                            _x = 191;
                        }
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.onesDigit(GameScreen.points) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, _x, 146, 0);
                        if (GameScreen.points > 9) {
                            GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.tensDigit(GameScreen.points) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, _x - 20, 146, 0);
                        }
                        if (GameScreen.points > 99) {
                            GameUtil.drawRegionFlipped(graphics, game.imageHolder.numberImages[0], GameUtil.hundredsDigit(GameScreen.points) * (game.imageHolder.numberImages[0].getWidth() / 10), 0, game.imageHolder.numberImages[0].getWidth() / 10, game.imageHolder.numberImages[0].getHeight(), 0, _x - 40, 146, 0);
                        }
                        // The level frame comes from the 9-frame level sheet, indexed by
                        // GameScreen.title.
                        GameUtil.drawRegionFlipped(graphics, game.imageHolder.levelImage, GameScreen.title * (game.imageHolder.levelImage.getWidth() / 9), 0, game.imageHolder.levelImage.getWidth() / 9, game.imageHolder.levelImage.getHeight(), 0, 171, 174, 0);
                    }
                }
                if (mode == 10) {
                    // The text panel with textTableB is drawn only while game.ready is true. It is
                    // centred as 168 px wide.
                    drawTextPanel(graphics, game.fontStandard, GameTexts.textTableB, game.ready, 0, GameUtil.screenWidth - 168 >> 1, 100);
                }
                // A non-null GameTexts.textSingle opens a message overlay on any of these board
                // states; setting it to null removes the overlay.
                if (GameTexts.textSingle != null) {
                    // The text is centred at 12 px per character: five characters on a 240-px
                    // screen start at (240 - 60) >> 1 = 90. drawShadowText gives it a 1-px
                    // outline.
                    drawShadowText(graphics, game.fontStandard, GameTexts.textSingle, GameUtil.screenWidth - GameTexts.textSingle.length() * 12 >> 1, (GameUtil.screenHeight >> 1) + 3, 255, 16777215);
                    if (game.timer.dialogOpen) {
                        // The two choice labels sit 24 px below the message, near the quarter and
                        // three-quarter marks of the width.
                        drawShadowText(graphics, game.fontStandard, "\u662f", (GameUtil.screenWidth >> 2) - 6, (GameUtil.screenHeight >> 1) + 3 + 24, 255, 16777215);
                        drawShadowText(graphics, game.fontStandard, "\u5426", (GameUtil.screenWidth >> 2) * 3 - 6, (GameUtil.screenHeight >> 1) + 3 + 24, 255, 16777215);
                    }
                    // The overlay is one tile row high at mid-screen, or two rows while the
                    // choices are shown. The final argument is true because this block is only
                    // reached with textSingle set.
                    drawAnimatedDigits(graphics, game.imageHolder.transparentImage, 0, GameUtil.screenHeight >> 1, 12, game.timer.dialogOpen ? 2 : 1, GameTexts.textSingle != null);
                }
                // The demo sprite appears only when neither computer mode nor free mode is on.
                if (!game.computerMode && !game.freeMode) {
                    game.demoSprite.draw(graphics);
                }
                break;

            case 13:
                // The tab selects the arrow row. paused and musicOn each pick the top or bottom
                // half of a toggle strip.
                drawBoardFull(graphics, game.imageHolder.setImages, game.imageHolder.arrowImage, game.tab, game.paused, game.musicOn);
                drawSoundButtons(graphics, false, true);
                break;

            case 4:
                // Chapter selection. game.starting, resultShown and undoing each add a layer, and
                // several can be on at once.
                drawBackdrop(graphics, game.chapter, game.phase);
                drawTextPanel(graphics, game.fontStandard, GameTexts.textTableA, game.ready, 0, GameUtil.screenWidth - 168 >> 1, 100);
                drawSoundButtons(graphics, true, true);
                if (game.starting) {
                    game.selectBookSprite.draw(graphics);
                    drawSideImages(graphics, game.imageHolder.bookNameImages, game.chapter, game.hintShown);
                }
                if (game.resultShown) {
                    game.openBookSprite.draw(graphics);
                }
                if (game.undoing) {
                    // drawFlags reads indices 0 to 11, so unlocked[chapter] needs at least 12
                    // entries.
                    drawFlags(graphics, game.imageHolder.passImage, game.unlocked[game.chapter]);
                    drawBoardSetup(graphics, game.imageHolder.bookImages, game.imageHolder.chooseImage, game.chapter, game.section);
                }
                break;

            default:
                break;
        }
    }

    private void drawOptionRow(Graphics graphics, Image[] images, int activeIndex) {
        // The panel is centred on screen, and the four slots are laid over it.
        graphics.drawImage(images[0], GameUtil.screenWidth - images[0].getWidth() >> 1, GameUtil.screenHeight - images[0].getHeight() >> 1, 0);
        // images[1] and images[2] each hold four equal-width frames. Slot i uses frame i of
        // images[1] when i equals activeIndex and of images[2] otherwise. Slots are 35 px apart
        // from x 55 and 25 px below the panel's top edge.
        for (int i = 0; i < 4; i++) {
            if (i != activeIndex) {
                GameUtil.drawRegionFlipped(graphics, images[2], i * (images[2].getWidth() >> 2), 0, images[2].getWidth() >> 2, images[2].getHeight(), 0, 55 + i * 35, (GameUtil.screenHeight - images[0].getHeight() >> 1) + 25, 0);
            } else {
                GameUtil.drawRegionFlipped(graphics, images[1], i * (images[1].getWidth() >> 2), 0, images[1].getWidth() >> 2, images[1].getHeight(), 0, 55 + i * 35, (GameUtil.screenHeight - images[0].getHeight() >> 1) + 25, 0);
            }
        }
    }

    private void drawCornerImages(Graphics graphics, Image leftImage, Image rightImage) {
        // Both images keep a 4-px margin from the bottom corners: leftImage at the left,
        // rightImage flush to the right edge minus 4.
        graphics.drawImage(leftImage, 4, GameUtil.screenHeight - leftImage.getHeight() - 4, 0);
        graphics.drawImage(rightImage, GameUtil.screenWidth - rightImage.getWidth() - 4, GameUtil.screenHeight - rightImage.getHeight() - 4, 0);
    }

    private void drawPanelFrame(Graphics graphics, Image[] frames, Image indicator, Image digits, int playerIndex, int digitValue, int sequenceValue, int turnDigits, boolean topLeftIndicator, boolean topRightIndicator) {
        // topLeftIndicator takes precedence, giving frame 7. topRightIndicator alone gives 8, and
        // neither gives 6. paintState passes computerMode and freeMode for these two flags.
        int frameIndex = 0;
        if (topLeftIndicator) {
            frameIndex = 7;
        } else if (topRightIndicator) {
            frameIndex = 8;
        } else if (!topRightIndicator && !topLeftIndicator) {
            frameIndex = 6;
        }
        graphics.drawImage(frames[2], 5, 2, 0);
        graphics.drawImage(frames[5], 75, 2, 0);
        // The indicator sheet is cut into 7 frames when topRightIndicator is set and into 9
        // otherwise, so playerIndex has to fall inside that count.
        GameUtil.drawRegionFlipped(graphics, indicator, playerIndex * (indicator.getWidth() / (topRightIndicator ? 7 : 9)), 0, indicator.getWidth() / (topRightIndicator ? 7 : 9), indicator.getHeight(), 0, 50, 2, 0);
        graphics.drawImage(frames[frameIndex], 122, 2, 0);
        GameUtil.drawRegionFlipped(graphics, frames[4], 0, 0, frames[4].getWidth(), frames[4].getHeight(), 0, 162, 3, 0);
        // The digit sheet has 11 frames. turnDigits is shown as two digits, tens at x 207 and ones
        // at x 220.
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.tensDigit(turnDigits) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 207, 4, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.onesDigit(turnDigits) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 220, 4, 0);
    }

    private void drawTimerDigits(Graphics graphics, Image timerImage, Image inactive, Image active, int timerValue, boolean isPlayerSide, int secondsValue) {
        // When the flag is set, the halves of active are drawn at x 85 (left half) and x 140
        // (right half), with secondsValue as two digits at 104 and 119 between them.
        if (isPlayerSide) {
            GameUtil.drawRegionFlipped(graphics, active, active.getWidth() >> 1, 0, active.getWidth() >> 1, active.getHeight(), 0, 140, 286, 0);
            GameUtil.drawRegionFlipped(graphics, active, 0, 0, active.getWidth() >> 1, active.getHeight(), 0, 85, 286, 0);
            GameUtil.drawRegionFlipped(graphics, inactive, GameUtil.tensDigit(secondsValue) * (inactive.getWidth() / 10), 0, inactive.getWidth() / 10, inactive.getHeight(), 0, 104, 288, 0);
            GameUtil.drawRegionFlipped(graphics, inactive, GameUtil.onesDigit(secondsValue) * (inactive.getWidth() / 10), 0, inactive.getWidth() / 10, inactive.getHeight(), 0, 119, 288, 0);
        } else {
            // When optionB is 0 the value is shown unchanged. Otherwise it is lowered by one and
            // clamped at 0: 5 shows 4, and 0 stays 0.
            int timeRemaining = game.optionB == 0 ? timerValue : timerValue - 1 < 0 ? 0 : timerValue - 1;
            graphics.drawImage(timerImage, 129, 286, 0);
            // Right-aligned, with leading zeros left out: 7 puts 7 at 114; 42 puts 4 at 101 and 2
            // at 114; 105 puts 1 at 88, 0 at 101 and 5 at 114.
            if (timeRemaining > 99) {
                GameUtil.drawRegionFlipped(graphics, inactive, GameUtil.hundredsDigit(timeRemaining) * (inactive.getWidth() / 10), 0, inactive.getWidth() / 10, inactive.getHeight(), 0, 88, 288, 0);
            }
            if (timeRemaining > 9) {
                GameUtil.drawRegionFlipped(graphics, inactive, GameUtil.tensDigit(timeRemaining) * (inactive.getWidth() / 10), 0, inactive.getWidth() / 10, inactive.getHeight(), 0, 101, 288, 0);
            }
            GameUtil.drawRegionFlipped(graphics, inactive, GameUtil.onesDigit(timeRemaining) * (inactive.getWidth() / 10), 0, inactive.getWidth() / 10, inactive.getHeight(), 0, 114, 288, 0);
        }
    }

    public void drawMoveLine(Graphics graphics, int from, int to, int color, boolean active) {
        if (!active) {
            return;
        }
        // The +11 and +16 move the end points inside the 26-px cell. Column 4, row 5 maps to (26 +
        // 16, 52 + 37) = (42, 89).
        int fromX = (Board.column(from) - 3) * 26 + 5 + 11;
        int fromY = (Board.row(from) - 3) * 26 + 21 + 16;
        int toX = (Board.column(to) - 3) * 26 + 5 + 11;
        int toY = (Board.row(to) - 3) * 26 + 21 + 16;
        // setColor takes a 0xRRGGBB value, so the 16711680 passed by paintState is pure red.
        graphics.setColor(color);
        graphics.drawLine(fromX, fromY, toX, toY);
        // A 5×5 full arc (0 to 360 degrees) marks the start point as a dot.
        graphics.fillArc(fromX - 2, fromY - 2, 5, 5, 0, 360);
    }

    public void drawTiles(Graphics graphics, Image[] images, int position, int index, int offsetX, int offsetY, int baseY, boolean active) {
        if (!active) {
            return;
        }
        // An index of 0 means no piece, so images[0] is never drawn here.
        if (index == 0) {
            return;
        }
        // baseY adds the same downward shift that paintState's callers use for pieces, 6 px.
        int drawX = (Board.column(position) - 3) * 26 + 5 + offsetX;
        int drawY = (Board.row(position) - 3) * 26 + 21 + offsetY + baseY;
        graphics.drawImage(images[index], drawX, drawY, 0);
    }

    private void drawFrameAtLeast2(Graphics graphics, Image image, int x, int y, int frameIndex) {
        // paintState already checks timer.mode >= 2 before calling, so the image is drawn whenever
        // it is reached from there.
        if (frameIndex >= 2) {
            graphics.drawImage(image, x, y, 0);
        }
    }

    // Marks the listed cells that are empty.
    private void drawOwnedPieces(Graphics graphics, Image[] frames, int[] cells, int stateTime, int x, int y, int baseY, int selectState, boolean active) {
        // All three guards must pass: active, selectState exactly 1, and a non-null list.
        // Otherwise nothing is drawn.
        if (!active) {
            return;
        }
        if (selectState != 1) {
            return;
        }
        if (cells == null) {
            return;
        }
        for (int slot = 0; slot < cells.length; slot++) {
            // Each entry is a board index into board.cells, so it has to lie within 0 to 255.
            if (game.menuScreen.board.cells[cells[slot]] == 0) {
                drawFrameCycle(graphics, frames, stateTime, (Board.column(cells[slot]) - 3) * 26 + 5 + x, (Board.row(cells[slot]) - 3) * 26 + 21 + y + baseY);
            }
        }
    }

    // Marks the listed cells that hold a piece.
    private void drawOpponentPieces(Graphics graphics, Image[] frames, int[] cells, int stateTime, int x, int y, int baseY, int selectState, boolean active) {
        if (!active) {
            return;
        }
        if (selectState != 1) {
            return;
        }
        if (cells == null) {
            return;
        }
        for (int slot = 0; slot < cells.length; slot++) {
            // Same loop as drawOwnedPieces but with the opposite test, so each listed cell gets
            // exactly one of the two markers.
            if (game.menuScreen.board.cells[cells[slot]] != 0) {
                drawFrameCycle(graphics, frames, stateTime, (Board.column(cells[slot]) - 3) * 26 + 5 + x, (Board.row(cells[slot]) - 3) * 26 + 21 + y + baseY);
            }
        }
    }

    private void drawFrameCycle(Graphics graphics, Image[] frames, int stateTime, int x, int y) {
        // Each frame lasts four ticks: frame = (stateTime >> 2) % frames.length. stateTime 13 with
        // four frames gives 3 % 4 = 3.
        graphics.drawImage(frames[(stateTime >> 2) % frames.length], x, y, 0);
    }

    private void drawBlinkFrame(Graphics graphics, Image image, int stateTime, int blinkInterval, int x, int y) {
        // The image shows on two of every blinkInterval four-tick steps. With interval 4, (t >> 2)
        // % 4 is 2 or 3 for t from 8 to 15, so it is visible 8 ticks out of every 16.
        if ((stateTime >> 2) % blinkInterval == blinkInterval >> 1 || (stateTime >> 2) % blinkInterval == (blinkInterval >> 1) + 1) {
            graphics.drawImage(image, x, y, 0);
        }
    }

    private void drawAtCell(Graphics graphics, Image image, int position, int x, int y, int offset) {
        // Uses the shared cell mapping plus the given offsets. For column 3, row 3 with x 11, y 11
        // and offset 6, it draws at (16, 38).
        graphics.drawImage(image, (Board.column(position) - 3) * 26 + 5 + x, (Board.row(position) - 3) * 26 + 21 + y + offset, 0);
    }

    private void drawCellImage(Graphics graphics, Image image, int position, int step, int x, int y, int offset) {
        int drawX = (Board.column(position) - 3) * 26 + 5 + x;
        int drawY = (Board.row(position) - 3) * 26 + 21 + y + offset;
        // Only the cell at the end of the last move animates, and only while timer.lastPos > 0.
        // Every other occupied cell is drawn in place.
        if (Board.endOf(game.timer.lastPos) == position && game.timer.lastPos > 0) {
            // The moving piece is drawn between its start and end cell, advanced by the step count.
            int startX = (Board.column(Board.startOf(game.timer.lastPos)) - 3) * 26 + 5;
            int startY = (Board.row(Board.startOf(game.timer.lastPos)) - 3) * 26 + 21 + offset;
            int endX = (Board.column(Board.endOf(game.timer.lastPos)) - 3) * 26 + 5;
            int endY = (Board.row(Board.endOf(game.timer.lastPos)) - 3) * 26 + 21 + offset;
            // Each step moves 26 px per axis. When the vertical distance is twice the horizontal,
            // the horizontal step drops to 13 so both axes arrive together; dx 26 and dy 52 reach
            // the end at step 2. The shift in `endX - startX << 1` applies to the difference.
            int deltaX = 26;
            int deltaY = 26;
            if (Math.abs(endY - startY) == Math.abs(endX - startX << 1)) {
                deltaX = 13;
            }
            if (Math.abs(endY - startY) == Math.abs(endX - startX >> 1)) {
                deltaY = 13;
            }
            // (d / delta) / |d / delta| is +1 or -1 and gives the direction. The d != 0 guard
            // prevents a division by zero on an axis that does not change.
            if (endX - startX != 0) {
                startX += step * deltaX * ((endX - startX) / deltaX / Math.abs((endX - startX) / deltaX));
            }
            if (endY - startY != 0) {
                startY += step * deltaY * ((endY - startY) / deltaY / Math.abs((endY - startY) / deltaY));
            }
            // Arrival needs exact equality, and step 0 draws the piece at its start cell. Setting
            // lastPos to 0 here makes later cells, and later frames, draw in place again.
            if (startX == endX && startY == endY) {
                // Animation reached destination: clear move request and refresh cursor position.
                if (game.menuScreen.board.side == 0) {
                    game.timer.onPath = true;
                }
                game.timer.moved = false;
                game.timer.lastPos = 0;
                // A cell value from 1 to 16 counts as a piece at toPos and keeps the cursor there.
                // Otherwise findNearbyPiece picks the cursor cell. Both branches store the cursor
                // minus the three-cell margin.
                if (0 < game.menuScreen.board.cells[game.timer.toPos] && game.menuScreen.board.cells[game.timer.toPos] < 17) {
                    game.timer.offsetX = Board.column(game.timer.toPos) - 3;
                    game.timer.offsetY = Board.row(game.timer.toPos) - 3;
                } else {
                    game.timer.toPos = game.timer.findNearbyPiece(game.timer.toPos);
                    game.timer.offsetX = Board.column(game.timer.toPos) - 3;
                    game.timer.offsetY = Board.row(game.timer.toPos) - 3;
                }
                // If the board is in check, either side resets mainSprite, sets lostFlag, copies
                // nextState into currentState and makes nextState 7. Only the no-check branch
                // plays the move sound.
                if (game.menuScreen.board.inCheck() && game.menuScreen.board.side == 0) {
                    game.mainSprite.reset(0, -1, true);
                    System.out.println("\u7535\u8111\u5c06\u73a9\u5bb6-----");
                    game.timer.lostFlag = true;
                    GameScreen.currentState = GameScreen.nextState;
                    GameScreen.nextState = 7;
                } else if (game.menuScreen.board.inCheck() && game.menuScreen.board.side == 1) {
                    game.timer.lostFlag = true;
                    game.mainSprite.reset(0, -1, true);
                    System.out.println("\u73a9\u5bb6\u5c06\u519b\u7535\u8111------------------");
                    GameScreen.currentState = GameScreen.nextState;
                    GameScreen.nextState = 7;
                } else {
                    System.out.println("\u73a9\u5bb6\u8d70\u68cb");
                    // playMusic with type 1 is called before startMusic, and both get game.paused.
                    game.playMusic(game.paused, (byte) 1);
                    game.startMusic(game.paused);
                }
            }
            graphics.drawImage(image, startX, startY, 0);
        } else {
            graphics.drawImage(image, drawX, drawY, 0);
        }
    }

    private void drawBackdrop(Graphics graphics, int frameIndex, int frameCounter) {
        graphics.drawImage(game.imageHolder.newChessBoard, 0, 0, 0);
        // From phase 2 on, the title comes from a sheet of five strips and the chapter picks one:
        // a height of 200 and chapter 3 give y 120 with a 40-px strip. Earlier phases draw
        // chooseTitleImage whole.
        Image board = frameCounter >= 2 ? game.imageHolder.bookNameImages[0] : game.imageHolder.chooseTitleImage;
        int frameY = frameCounter >= 2 ? frameIndex * (board.getHeight() / 5) : 0;
        int frameHeight = frameCounter >= 2 ? board.getHeight() / 5 : board.getHeight();
        GameUtil.drawRegionFlipped(graphics, board, 0, frameY, board.getWidth(), frameHeight, 0, 61, 27, 0);
    }

    private void drawBoardSetup(Graphics graphics, Image[] flagRows, Image handImage, int digitSheet, int sideImages) {
        // The sheet has 12 frames laid out as two rows of six: 0 to 5 at y 108 and 6 to 11 at y
        // 180. Each row has two groups of three, starting at x 29 and x 149, 30 px apart.
        for (int i = 0; i < 12; i++) {
            if (i < 6) {
                GameUtil.drawRegionFlipped(graphics, flagRows[digitSheet], i * (flagRows[digitSheet].getWidth() / 12), 0, flagRows[digitSheet].getWidth() / 12, flagRows[digitSheet].getHeight(), 0, (i < 3 ? 29 : 149) + 30 * (i < 3 ? i : i - 3), 108, 0);
            } else if (i >= 6 && i < 12) {
                GameUtil.drawRegionFlipped(graphics, flagRows[digitSheet], i * (flagRows[digitSheet].getWidth() / 12), 0, flagRows[digitSheet].getWidth() / 12, flagRows[digitSheet].getHeight(), 0, (i < 9 ? 29 : 149) + 30 * (i < 9 ? i - 6 : i - 9), 180, 0);
            }
        }
        int x = 0;
        int y = 0;
        // Places the hand over the chosen section, 0 to 11. The left groups start at x 39 and the
        // right groups at x 159, with a 31-px column step; rows are at y 130 and y 202. y holds
        // the first section of each group: section 7 gives x 39 + 31 = 70 at y 202, and section 10
        // gives 190 at y 202.
        if (sideImages < 3) {
            x = 39;
            y = 0;
        } else if (sideImages >= 6 && sideImages < 9) {
            x = 39;
            y = 6;
        } else if (sideImages >= 3 && sideImages < 6) {
            x = 159;
            y = 3;
        } else {
            x = 159;
            y = 9;
        }
        graphics.drawImage(handImage, x + 31 * (sideImages - y), sideImages >= 6 ? 202 : 130, 0);
    }

    private void drawSideImages(Graphics graphics, Image[] images, int backdrop, boolean selectedFlag) {
        // The previous chapter, wrapping from 0 to 4 across five chapters. Nothing is drawn unless
        // selectedFlag is true.
        int nextIndex = backdrop == 0 ? 4 : backdrop - 1;
        if (selectedFlag) {
            GameUtil.drawRegionFlipped(graphics, images[1], backdrop * (images[1].getWidth() / 5), 0, images[1].getWidth() / 5, images[1].getHeight(), 0, 65, 110, 0);
            GameUtil.drawRegionFlipped(graphics, images[2], nextIndex * (images[2].getWidth() / 5), 0, images[2].getWidth() / 5, images[2].getHeight(), 0, 203, 130, 0);
        }
    }

    public void drawTextPanel(Graphics graphics, BitmapFont font, String[] lines, boolean visible, int panelHeight, int x, int y) {
        // When visible is false the whole panel, background and lines, is skipped.
        if (visible) {
            graphics.drawImage(game.imageHolder.paushImage, GameUtil.screenWidth - game.imageHolder.paushImage.getWidth() >> 1, GameUtil.screenHeight - game.imageHolder.paushImage.getHeight() >> 1, 0);
            drawLines(graphics, font, lines, panelHeight, x, y);
        }
    }

    private void drawOptions(Graphics graphics, int modeValue, int turnValue, int timeValue, int ruleValue, int toggleTop, int toggleMiddle, int toggleBottom) {
        graphics.drawImage(game.imageHolder.newChessBoard, 0, 0, 0);
        graphics.drawImage(game.imageHolder.boardTitleImage, 61, 27, 0);
        graphics.drawImage(game.imageHolder.boardText, 0, 69, 0);
        // Each value picks one horizontal strip of its sheet: yesOrNo has 3, redAndBlack 2, mlzj
        // 4, aiLevel 3, and image012 3, shared by the last three rows. A turnValue of 1 picks the
        // lower half.
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.yesOrNoImage, 0, modeValue * (game.imageHolder.yesOrNoImage.getHeight() / 3), game.imageHolder.yesOrNoImage.getWidth(), game.imageHolder.yesOrNoImage.getHeight() / 3, 0, 158, 85, 0);
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.redAndBlackImage, 0, turnValue * (game.imageHolder.redAndBlackImage.getHeight() >> 1), game.imageHolder.redAndBlackImage.getWidth(), game.imageHolder.redAndBlackImage.getHeight() >> 1, 0, 158, 113, 0);
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.mlzjImage, 0, timeValue * (game.imageHolder.mlzjImage.getHeight() >> 2), game.imageHolder.mlzjImage.getWidth(), game.imageHolder.mlzjImage.getHeight() >> 2, 0, 173, 142, 0);
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.aiLevelImage, 0, ruleValue * (game.imageHolder.aiLevelImage.getHeight() / 3), game.imageHolder.aiLevelImage.getWidth(), game.imageHolder.aiLevelImage.getHeight() / 3, 0, 145, 169, 0);
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.image012, 0, toggleTop * (game.imageHolder.image012.getHeight() / 3), game.imageHolder.image012.getWidth(), game.imageHolder.image012.getHeight() / 3, 0, 147, 199, 0);
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.image012, 0, toggleMiddle * (game.imageHolder.image012.getHeight() / 3), game.imageHolder.image012.getWidth(), game.imageHolder.image012.getHeight() / 3, 0, 147, 220, 0);
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.image012, 0, toggleBottom * (game.imageHolder.image012.getHeight() / 3), game.imageHolder.image012.getWidth(), game.imageHolder.image012.getHeight() / 3, 0, 147, 241, 0);
        drawSoundButtons(graphics, true, true);
    }

    // Arrows on both sides of the selected option row.
    private void drawOptionCursor(Graphics graphics, int row) {
        // Rows 0 to 3 use the upper block, 28 px apart from y 85, matching the option y's of 85,
        // 113, 142 and 169. Higher rows subtract 3 and use the 21-px lower block from y 176, so
        // row 4 lands at 197 and row 6 at 239, next to the toggles at 199, 220 and 241.
        int rowIndex = row;
        int leftX;
        int rightX;
        int leftY;
        int rightY;
        int rowHeight;
        if (row > 3) {
            leftX = 124;
            rightX = 168;
            leftY = 176;
            rightY = 176;
            rowHeight = 21;
            rowIndex -= 3;
        } else {
            leftX = 133;
            rightX = 205;
            leftY = 85;
            rightY = 85;
            rowHeight = 28;
        }
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.arrowImage, 0, 0, game.imageHolder.arrowImage.getWidth(), game.imageHolder.arrowImage.getHeight(), 0, leftX, leftY + rowIndex * rowHeight, 0);
        // The right arrow is drawn with transform argument 2 instead of 0, at the same row.
        GameUtil.drawRegionFlipped(graphics, game.imageHolder.arrowImage, 0, 0, game.imageHolder.arrowImage.getWidth(), game.imageHolder.arrowImage.getHeight(), 2, rightX, rightY + rowIndex * rowHeight, 0);
    }

    private void drawSoundButtons(Graphics graphics, boolean showLeft, boolean showRight) {
        if (showLeft) {
            // Both buttons keep a 4-px margin from the screen's bottom corners.
            GameUtil.drawRegionFlipped(graphics, game.imageHolder.sureImage, 0, 0, game.imageHolder.sureImage.getWidth(), game.imageHolder.sureImage.getHeight(), 0, 4, GameUtil.screenHeight - 4 - game.imageHolder.sureImage.getHeight(), 0);
        }
        if (showRight) {
            GameUtil.drawRegionFlipped(graphics, game.imageHolder.backImage, 0, 0, game.imageHolder.backImage.getWidth(), game.imageHolder.backImage.getHeight(), 0, GameUtil.screenWidth - 4 - game.imageHolder.backImage.getWidth(), GameUtil.screenHeight - 4 - game.imageHolder.backImage.getHeight(), 0);
        }
    }

    // Main menu: five entries starting at the current index, wrapping after the last one.
    private void drawMenu(Graphics graphics) {
        graphics.drawImage(game.imageHolder.auxImage, 0, 0, 0);
        graphics.drawImage(game.imageHolder.menuFontImage, 15, 65, 0);
        game.fishSprite.draw(graphics);
        // Menu indices wrap in a cycle of seven, 0 to 6: menuState 4 lists 4, 5, 6, 0, 1, and
        // menuState 6 lists 6, 0, 1, 2, 3.
        byte current = game.menuState;
        int second = game.menuState >= 6 ? 0 : game.menuState + 1;
        int middle = game.menuState == 5 ? 0 : game.menuState >= 6 ? 1 : game.menuState + 2;
        int fourth = game.menuState == 4 ? 0 : game.menuState == 5 ? 1 : game.menuState >= 6 ? 2 : game.menuState + 3;
        int fifth = game.menuState == 3 ? 0 : game.menuState == 4 ? 1 : game.menuState == 5 ? 2 : game.menuState >= 6 ? 3 : game.menuState + 4;
        graphics.drawImage(game.imageHolder.menuNormalImages[current], 139, 72, 0);
        graphics.drawImage(game.imageHolder.menuNormalImages[second], 116, 99, 0);
        // The middle slot, two after menuState, is the one drawn from menuHoverImages; the other
        // four use the normal images.
        graphics.drawImage(game.imageHolder.menuHoverImages[middle], 85, 129, 0);
        graphics.drawImage(game.imageHolder.menuNormalImages[fourth], 133, 180, 0);
        graphics.drawImage(game.imageHolder.menuNormalImages[fifth], 142, 209, 0);
    }

    private void drawSettings(Graphics graphics) {
        graphics.drawImage(game.imageHolder.coverImage, 0, 0, 0);
        game.fontSprite.draw(graphics);
        game.fogSprite.draw(graphics);
        game.jsfySprite.draw(graphics);
        game.coverFontSprite.draw(graphics);
        // game.screenWidth serves as the blink counter. The tips image is centred horizontally at
        // y 275 with a blink interval of 4.
        drawBlinkFrame(graphics, game.imageHolder.tipsImage, game.screenWidth, 4, GameUtil.screenWidth - game.imageHolder.tipsImage.getWidth() >> 1, 275);
    }

    private void drawFlags(Graphics graphics, Image flagSheet, boolean[] flags) {
        for (int i = 0; i < 12; i++) {
            // flags needs 12 entries. They use the same two-rows-of-two-groups grid as
            // drawBoardSetup but with 31-px spacing at x 20 and 142, on rows y 134 and 206.
            if (flags[i]) {
                if (i < 6) {
                    graphics.drawImage(flagSheet, (i < 3 ? 20 : 142) + (i < 3 ? i : i - 3) * 31, 134, 0);
                } else {
                    graphics.drawImage(flagSheet, (i < 9 ? 20 : 142) + (i < 9 ? i - 6 : i - 9) * 31, 206, 0);
                }
            }
        }
    }

    private void drawAnimatedDigits(Graphics graphics, Image sheet, int x, int y, int columns, int rows, boolean active) {
        if (!active) {
            return;
        }
        // Tiles the image on a fixed 20-px grid whatever the image's size. paintState's 12 by 16
        // covers 240 by 320 px, and 12 by 2 covers a 40-px band.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                graphics.drawImage(sheet, x + col * 20, y + row * 20, 0);
            }
        }
    }

    private void drawBoardFull(Graphics graphics, Image[] boardSheets, Image spriteSheet, int boardOverlay, boolean leftIndicator, boolean rightIndicator) {
        graphics.drawImage(game.imageHolder.newChessBoard, 0, 0, 0);
        graphics.drawImage(boardSheets[0], 61, 27, 0);
        // The two halves of the label sheet become two rows at y 120 and y 160.
        GameUtil.drawRegionFlipped(graphics, boardSheets[1], 0, 0, boardSheets[1].getWidth(), boardSheets[1].getHeight() >> 1, 0, 30, 120, 0);
        GameUtil.drawRegionFlipped(graphics, boardSheets[1], 0, boardSheets[1].getHeight() >> 1, boardSheets[1].getWidth(), boardSheets[1].getHeight() >> 1, 0, 30, 160, 0);
        // A true flag selects the top half of its toggle strip, and false the bottom half.
        GameUtil.drawRegionFlipped(graphics, boardSheets[2], 0, leftIndicator ? 0 : boardSheets[2].getHeight() >> 1, boardSheets[2].getWidth(), boardSheets[2].getHeight() >> 1, 0, 170, 120, 0);
        GameUtil.drawRegionFlipped(graphics, boardSheets[2], 0, rightIndicator ? 0 : boardSheets[2].getHeight() >> 1, boardSheets[2].getWidth(), boardSheets[2].getHeight() >> 1, 0, 170, 160, 0);
        // The arrows bracket the row given by boardOverlay: 0 puts them at y 122 and 1 at y 162.
        // The right arrow uses transform 2 at x 192.
        GameUtil.drawRegionFlipped(graphics, spriteSheet, 0, 0, spriteSheet.getWidth(), spriteSheet.getHeight(), 0, 146, 122 + boardOverlay * 40, 0);
        GameUtil.drawRegionFlipped(graphics, spriteSheet, 0, 0, spriteSheet.getWidth(), spriteSheet.getHeight(), 2, 192, 122 + boardOverlay * 40, 0);
    }

    private void drawSelectionList(Graphics graphics, Image[] sheets, BitmapFont primary, BitmapFont secondary) {
        // Only the total part of the page label depends on maxHelp, which chooses between two
        // fixed strings.
        String pageNumber = GameScreen.maxHelp == 5 ? "\uff16" : "\uff15";
        graphics.drawImage(game.imageHolder.newChessBoard, 0, 0, 0);
        graphics.drawImage(sheets[0], 61, 27, 0);
        // helpIndex 0 to 5 selects the page. Other values draw only the background and header
        // image.
        switch (game.helpIndex) {
            case 0:
                // Each line is drawn twice: first 1 px right and down with -1, then in place with
                // 0, giving a shadow. The heading is at y 93 and body lines from y 123, 20 px
                // apart.
                primary.drawString(GameTexts.textTableD[0], (GameUtil.screenWidth - 144 >> 1) + 1, 94, -1, graphics);
                primary.drawString(GameTexts.textTableD[0], GameUtil.screenWidth - 144 >> 1, 93, 0, graphics);
                for (int i = 1; i < 8; i++) {
                    primary.drawString(GameTexts.textTableD[i], (GameUtil.screenWidth - 144 >> 1) + 1, 124 + (i - 1) * 20, -1, graphics);
                    primary.drawString(GameTexts.textTableD[i], GameUtil.screenWidth - 144 >> 1, 123 + (i - 1) * 20, 0, graphics);
                }
                primary.drawString(new StringBuffer().append("\u3008\uff11\uff0f").append(pageNumber).append("\u3009").toString(), GameUtil.screenWidth - 60 >> 1, GameUtil.screenHeight - 29, 0, graphics);
                break;
            case 1:
                primary.drawString(GameTexts.textTableD[8], (GameUtil.screenWidth - 144 >> 1) + 1, 94, -1, graphics);
                primary.drawString(GameTexts.textTableD[8], GameUtil.screenWidth - 144 >> 1, 93, 0, graphics);
                for (int i = 9; i < 13; i++) {
                    primary.drawString(GameTexts.textTableD[i], (GameUtil.screenWidth - 144 >> 1) + 1, 124 + (i - 9) * 20, -1, graphics);
                    primary.drawString(GameTexts.textTableD[i], GameUtil.screenWidth - 144 >> 1, 123 + (i - 9) * 20, 0, graphics);
                }
                primary.drawString(new StringBuffer().append("\u3008\uff12\uff0f").append(pageNumber).append("\u3009").toString(), GameUtil.screenWidth - 60 >> 1, GameUtil.screenHeight - 29, 0, graphics);
                break;
            case 2:
                primary.drawString(GameTexts.textTableD[13], (GameUtil.screenWidth - 144 >> 1) + 1, 94, -1, graphics);
                primary.drawString(GameTexts.textTableD[13], GameUtil.screenWidth - 144 >> 1, 93, 0, graphics);
                for (int i = 14; i < 21; i++) {
                    primary.drawString(GameTexts.textTableD[i], (GameUtil.screenWidth - 144 >> 1) + 1, 124 + (i - 14) * 20, -1, graphics);
                    primary.drawString(GameTexts.textTableD[i], GameUtil.screenWidth - 144 >> 1, 123 + (i - 14) * 20, 0, graphics);
                }
                primary.drawString(new StringBuffer().append("\u3008\uff13\uff0f").append(pageNumber).append("\u3009").toString(), GameUtil.screenWidth - 60 >> 1, GameUtil.screenHeight - 29, 0, graphics);
                break;
            case 3:
                primary.drawString(GameTexts.textTableD[13], (GameUtil.screenWidth - 144 >> 1) + 1, 94, -1, graphics);
                primary.drawString(GameTexts.textTableD[13], GameUtil.screenWidth - 144 >> 1, 93, 0, graphics);
                // Page 4 uses entry 13 as its heading and entries 21 to 27 as its body.
                for (int i = 21; i < 28; i++) {
                    primary.drawString(GameTexts.textTableD[i], (GameUtil.screenWidth - 144 >> 1) + 1, 124 + (i - 21) * 20, -1, graphics);
                    primary.drawString(GameTexts.textTableD[i], GameUtil.screenWidth - 144 >> 1, 123 + (i - 21) * 20, 0, graphics);
                }
                primary.drawString(new StringBuffer().append("\u3008\uff14\uff0f").append(pageNumber).append("\u3009").toString(), GameUtil.screenWidth - 60 >> 1, GameUtil.screenHeight - 29, 0, graphics);
                break;
            case 4:
                primary.drawString(GameTexts.textTableD[28], (GameUtil.screenWidth - 144 >> 1) + 1, 94, -1, graphics);
                primary.drawString(GameTexts.textTableD[28], GameUtil.screenWidth - 144 >> 1, 93, 0, graphics);
                // The last text page runs to the end of textTableD. Its shadow copy uses 16777215
                // instead of -1.
                for (int i = 29; i < GameTexts.textTableD.length; i++) {
                    primary.drawString(GameTexts.textTableD[i], (GameUtil.screenWidth - 144 >> 1) + 1, 124 + (i - 29) * 20, 16777215, graphics);
                    primary.drawString(GameTexts.textTableD[i], GameUtil.screenWidth - 144 >> 1, 123 + (i - 29) * 20, 0, graphics);
                }
                primary.drawString(new StringBuffer().append("\u3008\uff15\uff0f").append(pageNumber).append("\u3009").toString(), GameUtil.screenWidth - 60 >> 1, GameUtil.screenHeight - 29, 0, graphics);
                break;
            case 5:
                for (int i = 0; i < GameTexts.textTableE.length; i++) {
                    // The second copy of each textTableE line is offset only 1 px horizontally, on
                    // the same row.
                    secondary.drawString(GameTexts.textTableE[i], GameUtil.screenWidth - 156 >> 1, 93 + i * 20, 16777215, graphics);
                    secondary.drawString(GameTexts.textTableE[i], (GameUtil.screenWidth - 156 >> 1) + 1, 93 + i * 20, 0, graphics);
                }
                primary.drawString(new StringBuffer().append("\u3008\uff16\uff0f").append(pageNumber).append("\u3009").toString(), GameUtil.screenWidth - 60 >> 1, GameUtil.screenHeight - 29, 0, graphics);
                break;
            default:
                break;
        }
    }

    private void drawBoardFullAlt(Graphics graphics, Image[] boardSheets, Image spriteSheet, Image digits, Image altDigits, int counterIndex, int infoA, int infoB, int stageFrame, int infoC, int infoD) {
        graphics.drawImage(game.imageHolder.newChessBoard, 0, 0, 0);
        graphics.drawImage(boardSheets[0], 61, 27, 0);
        graphics.drawImage(boardSheets[1], 0, 84, 0);
        graphics.drawImage(boardSheets[2], 0, 154, 0);
        graphics.drawImage(boardSheets[3], 0, 233, 0);
        // The sprite sheet has 9 frames, indexed by counterIndex.
        GameUtil.drawRegionFlipped(graphics, spriteSheet, counterIndex * (spriteSheet.getWidth() / 9), 0, spriteSheet.getWidth() / 9, spriteSheet.getHeight(), 0, 130, 93, 0);
        // Frame 10 of the 11-frame digit sheet is the non-digit separator at x 130, between infoA
        // (x 100 to 120) and infoB (x 140 to 160), each drawn as three digit frames.
        GameUtil.drawRegionFlipped(graphics, digits, 10 * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 130, 120, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.hundredsDigit(infoA) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 100, 120, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.tensDigit(infoA) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 110, 120, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.onesDigit(infoA) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 120, 120, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.hundredsDigit(infoB) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 140, 120, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.tensDigit(infoB) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 150, 120, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.onesDigit(infoB) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 160, 120, 0);
        // The number always begins at x 135: above 99, _x 125 puts digits at 135, 145 and 155;
        // from 10 to 99, _x 115 gives 135 and 145; below 10, _x 105 puts the single digit at 135.
        int _x = 0;
        if (infoC > 99) {
            _x = 125;
        } else if (infoC > 9) {
            _x = 115;
        } else {
            _x = 105;
        }
        // The level frame comes from the 7-frame sheet, indexed by stageFrame, at (125, 163).
        GameUtil.drawRegionFlipped(graphics, altDigits, stageFrame * (altDigits.getWidth() / 7), 0, altDigits.getWidth() / 7, altDigits.getHeight(), 0, 125, 163, 0);
        if (infoC > 99) {
            GameUtil.drawRegionFlipped(graphics, digits, GameUtil.hundredsDigit(infoC) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, _x + 10, 190, 0);
        }
        if (infoC > 9) {
            GameUtil.drawRegionFlipped(graphics, digits, GameUtil.tensDigit(infoC) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, _x + 20, 190, 0);
        }
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.onesDigit(infoC) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, _x + 30, 190, 0);
        // infoD is two digits at x 130 and 140, then the separator at 150, then the digits of the
        // constant 60 at 160 and 170.
        GameUtil.drawRegionFlipped(graphics, digits, 10 * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 150, 252, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.tensDigit(infoD) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 130, 252, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.onesDigit(infoD) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 140, 252, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.tensDigit(60) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 160, 252, 0);
        GameUtil.drawRegionFlipped(graphics, digits, GameUtil.onesDigit(60) * (digits.getWidth() / 11), 0, digits.getWidth() / 11, digits.getHeight(), 0, 170, 252, 0);
    }

    private void drawLines(Graphics graphics, BitmapFont font, String[] lines, int panelHeight, int x, int y) {
        // Lines go down 16 px at a time. panelHeight is passed through as drawString's fourth
        // argument.
        for (int i = 0; i < lines.length; i++) {
            font.drawString(lines[i], x, y + i * 16, panelHeight, graphics);
        }
    }

    private void drawCursorPiece(Graphics graphics, boolean active, int stateTime) {
        if (!active) {
            return;
        }
        // cellCodes holds two codes per move, at (moveIndex - 1) * 2 and the next slot, so
        // moveIndex must be at least 1. Here code % 16 gives the column and code / 16 the row. The
        // marker uses frame (stateTime >> 1) % 6 of isBoxImages with anchor 20, top-left.
        int drawX = (game.timer.cellCodes[(game.menuScreen.board.moveIndex - 1) * 2 + 0] % 16 - 3) * 26;
        int drawY = (game.timer.cellCodes[(game.menuScreen.board.moveIndex - 1) * 2 + 0] / 16 - 3) * 26 + 21;
        graphics.drawImage(game.imageHolder.isBoxImages[(stateTime >> 1) % 6], drawX, drawY, 20);
        drawX = (game.timer.cellCodes[(game.menuScreen.board.moveIndex - 1) * 2 + 1] % 16 - 3) * 26 + 5;
        drawY = (game.timer.cellCodes[(game.menuScreen.board.moveIndex - 1) * 2 + 1] / 16 - 3) * 26 + 21 + 6;
        int position = Board.index(game.timer.cellCodes[(game.menuScreen.board.moveIndex - 1) * 2 + 0] % 16, game.timer.cellCodes[(game.menuScreen.board.moveIndex - 1) * 2 + 0]) / 16;
        byte playerIndex = game.menuScreen.board.cells[position];
        // The piece blinks, shown only when stateTime % 8 is 4 to 7, half of each 8-tick cycle. A
        // null image for that cell value skips it.
        if (game.imageHolder.boardPieceImages[playerIndex] != null && stateTime % 8 > 3) {
            graphics.drawImage(game.imageHolder.boardPieceImages[playerIndex], drawX, drawY, 20);
        }
    }

    public void drawButtons(Graphics graphics, BitmapFont font, Image frames, int flagMode, int trueValue, String falseText, String trueText, int panelHeight) {
        if (frames != null) {
            // frames is cut into three vertical strips, and each side's value picks one. A value
            // of -1, or a null frames image, leaves that side without an image.
            if (flagMode != -1) {
                GameUtil.drawRegionFlipped(graphics, frames, 0, flagMode * (frames.getHeight() / 3), frames.getWidth(), frames.getHeight() / 3, 0, 4, GameUtil.screenHeight - frames.getHeight() / 3, 0);
            }
            if (trueValue != -1) {
                GameUtil.drawRegionFlipped(graphics, frames, 0, trueValue * (frames.getHeight() / 3), frames.getWidth(), frames.getHeight() / 3, 0, GameUtil.screenWidth - frames.getWidth() - 4, GameUtil.screenHeight - frames.getHeight() / 3, 0);
            }
        }
        // A null text leaves its label out. The left label is at x 4 and the right one at
        // screenWidth - 16, both 16 px above the bottom.
        if (falseText != null) {
            font.drawString(falseText, 4, GameUtil.screenHeight - 16, panelHeight, graphics);
        }
        if (trueText != null) {
            font.drawString(trueText, GameUtil.screenWidth - 16, GameUtil.screenHeight - 16, panelHeight, graphics);
        }
    }

    private void drawShadowText(Graphics graphics, BitmapFont font, String text, int x, int y, int panelHeight, int selectedIndex) {
        if (text == null) {
            return;
        }
        // Four copies offset by 1 px in each direction use selectedIndex, and the final copy in
        // place uses panelHeight, giving a 1-px outline. A null text draws nothing.
        font.drawString(text, x + 1, y, selectedIndex, graphics);
        font.drawString(text, x, y + 1, selectedIndex, graphics);
        font.drawString(text, x - 1, y, selectedIndex, graphics);
        font.drawString(text, x, y - 1, selectedIndex, graphics);
        font.drawString(text, x, y, panelHeight, graphics);
    }
}
