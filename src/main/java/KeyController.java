/*
 * Turns one key event into changes on a shared GameScreen, acting as the input side of a numbered
 * screen-state machine. handleKey receives the number of the screen now shown and reads the
 * pressed-key bitmask from Keys.pressed. Each state tests bit groups in a fixed if/else order, so
 * only the first matching group acts on a call. A screen change is requested by writing
 * GameScreen.currentState, which other states read to know where to return, and
 * GameScreen.nextState, which names the target. The helpers checkDefeat, checkWin, countMarked,
 * resetState and startNewGame are called from those branches to end a game, count cleared
 * positions and set up flags before a mode is entered.
 */
import java.util.Random;

/**
 * Holds only a reference to the screen. Everything it reads and writes lives on GameScreen and its
 * static fields, on the screen's loader or on its timer controller.
 */
public class KeyController {

    /**
     * The screen that every branch changes. It is set once by the constructor and never reassigned
     * here.
     */
    GameScreen game;

    public KeyController(GameScreen screen) {
        this.game = screen;
    }

    /**
     * Dispatches on code, the number of the screen now shown. States with no case here, such as 7,
     * 12 or 86, ignore keys. In this method 0x404 moves up or back, 0x900 moves down or forward,
     * 0x1010 moves left and 0x2040 moves right. The other bit groups are read state by state. Most
     * transitions set currentState = code and nextState = target, so the target screen can see
     * which state it came from.
     */
    public void handleKey(byte code) {
        switch (code) {
            // Entry screen. Bits 0x8000 and 0x10000 both lead to the loading state 12, but only
            // 0x8000 also sets game.paused, so the key chosen here decides that flag.
            case 1:
                if ((Keys.pressed & 0x8000) != 0) {
                    game.paused = true;
                    game.loadingSprite.reset(0, 0, true);
                    GameScreen.currentState = code;
                    GameScreen.nextState = 12;
                } else if ((Keys.pressed & 0x10000) != 0) {
                    game.loadingSprite.reset(0, 0, true);
                    GameScreen.currentState = code;
                    GameScreen.nextState = 12;
                }
                break;
            case 2:
                // Any key leaves this screen. When bestLevel is 1 it opens dialog 85 with action 1
                // instead of the main menu and returns early, so the game images are not released.
                if (Keys.pressed != 0) {
                    if (GameScreen.bestLevel == 1) {
                        GameScreen.dialogAction = 1;
                        // Copies the current nextState into currentState. States 85, 87 and 88
                        // later copy it back into nextState to return here.
                        GameScreen.currentState = GameScreen.nextState;
                        GameScreen.nextState = 85;
                        return;
                    }
                    game.loader.releaseGameImages();
                    game.loader.showMainMenu();
                    GameScreen.currentState = code;
                    GameScreen.nextState = 3;
                }
                break;
            case 3:
                // Main menu with seven entries, 0 to 6, that wrap: up from 0 gives 6 and down from
                // 6 gives 0. Confirm (0x4020) acts on the highlighted entry.
                if ((Keys.pressed & 0x404) != 0) {
                    game.menuState--;
                    if (game.menuState < 0) {
                        game.menuState = 6;
                    }
                } else if ((Keys.pressed & 0x900) != 0) {
                    game.menuState++;
                    if (game.menuState > 6) {
                        game.menuState = 0;
                    }
                } else if ((Keys.pressed & 0x4020) != 0) {
                    switch (game.menuState) {
                        case 0:
                            // Entry 0 records 10 as currentState, not this menu state, before the
                            // loading state 12. State 10 then waits for ready and any key before
                            // play starts in state 6.
                            game.loadingSprite.reset(0, 0, true);
                            GameScreen.currentState = 10;
                            GameScreen.nextState = 12;
                            break;
                        case 1:
                            // countMarked must run before the list screen 11 is entered, so that
                            // game.markCount matches the current unlocked grid.
                            this.countMarked(game.unlocked);
                            game.loader.hideMenus();
                            game.loader.loadListImages();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 11;
                            break;
                        case 2:
                            game.loader.hideMenus();
                            game.loader.showSelectMenu();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 13;
                            break;
                        case 3:
                            game.loader.hideMenus();
                            game.loader.loadWithImages();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 14;
                            break;
                        case 4:
                            game.midlet.exit();
                            break;
                        case 5:
                            // startNewGame sets chapter, section, phase and the book flags with
                            // computerMode on. The loader's sound and music are then switched off
                            // before chapter selection in state 4.
                            this.startNewGame();
                            game.loader.hideMenus();
                            game.loader.setMode(2);
                            game.loader.setSound(false);
                            game.loader.setMusic(false);
                            GameScreen.currentState = code;
                            GameScreen.nextState = 4;
                            break;
                        case 6:
                            // resetState clears both mode flags and every option to 0 before
                            // options screen 5 is built, so that screen opens on row 0 with
                            // default values.
                            this.resetState();
                            game.loader.hideMenus();
                            game.loader.loadChessBoardUi(1);
                            GameScreen.currentState = code;
                            GameScreen.nextState = 5;
                            break;
                    }
                }
                break;
            case 4:
                // Chapter and section picker with three phases: 0 waits for a first key, 1 browses
                // five chapters and 2 browses twelve sections. This first branch takes any key
                // while phase is 0 and ready is set. So in phase 0 the later bit tests run only
                // when ready is false, and among them only 0x10000 acts.
                if (Keys.pressed != 0 && game.phase == 0 && game.ready) {
                    game.ready = false;
                    game.starting = true;
                    game.selectBookSprite.reset(0, 11, true);
                    game.phase = 1;
                } else if ((Keys.pressed & 0xc020) != 0) {
                    switch (game.phase) {
                        case 1:
                            game.starting = false;
                            game.resultShown = true;
                            game.won = true;
                            game.openBookSprite.reset(0, 11, true);
                            game.phase = 2;
                            break;
                        case 2:
                            game.loadingSprite.reset(0, 0, true);
                            GameScreen.currentState = code;
                            GameScreen.nextState = 12;
                            System.out.println("章====" + game.chapter + " 节===" + game.section);
                            break;
                    }
                } else if ((Keys.pressed & 0x404) != 0) {
                    switch (game.phase) {
                        case 2:
                            if (game.section < 6) {
                                System.out.println("加不了");
                            } else {
                                game.section -= 6;
                            }
                            break;
                    }
                } else if ((Keys.pressed & 0x900) != 0) {
                    switch (game.phase) {
                        case 2:
                            if (game.section <= 5) {
                                game.section += 6;
                            } else {
                                System.out.println("加不了");
                            }
                            break;
                    }
                } else if ((Keys.pressed & 0x1010) != 0) {
                    switch (game.phase) {
                        case 0:
                            break;
                        case 1:
                            game.hintShown = false;
                            // hintShown is cleared on every chapter change. The book sprite
                            // restarts with first argument 0 on left and 1 on right.
                            game.chapter = game.chapter > 0 ? game.chapter - 1 : 4;
                            game.selectBookSprite.reset(0, 11, true);
                            break;
                        default:
                            game.section = game.section > 0 ? game.section - 1 : 11;
                            break;
                    }
                } else if ((Keys.pressed & 0x2040) != 0) {
                    switch (game.phase) {
                        case 0:
                            break;
                        case 1:
                            game.hintShown = false;
                            game.chapter = game.chapter >= 4 ? 0 : game.chapter + 1;
                            game.selectBookSprite.reset(1, 11, true);
                            break;
                        default:
                            // Right wraps the other way: section 11 gives 0, and chapter 4 gives
                            // 0.
                            game.section = game.section >= 11 ? 0 : game.section + 1;
                            break;
                    }
                } else if ((Keys.pressed & 0x10000) != 0) {
                    // In phases 0 and 1, back clears every book flag, frees the book UI and
                    // animations, and returns to main menu 3. In phase 2 it plays the book sprite
                    // with first argument 1, sets giveUp and stays in state 4.
                    switch (game.phase) {
                        case 0:
                        case 1:
                            game.ready = false;
                            game.starting = false;
                            game.resultShown = false;
                            game.giveUp = false;
                            game.won = false;
                            game.undoing = false;
                            game.hintShown = false;
                            game.phase = 0;
                            game.loader.releaseBookUi(2);
                            game.loader.releaseBookAnimations();
                            game.loader.showMainMenu();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 3;
                            System.out.println("返回主菜单0");
                            game.phase = 0;
                            System.out.println("返回主菜单1");
                            break;
                        case 2:
                            game.openBookSprite.reset(1, 11, true);
                            System.out.println("返回主菜单2");
                            game.giveUp = true;
                            game.undoing = false;
                            break;
                    }
                }
                break;

            case 5:
                // Options screen for a normal game. Rows 0 to 6 clamp rather than wrap, and each
                // row holds one option value that left and right cycle through.
                if ((Keys.pressed & 0x404) != 0) {
                    game.optionRow--;
                    if (game.optionRow <= 0) {
                        game.optionRow = 0;
                    }
                } else if ((Keys.pressed & 0x900) != 0) {
                    // When optionD is 1 or 2 the cursor cannot move past row 3. Rows 4 to 6
                    // (optionE, optionF, optionG) can therefore be edited only while optionD is 0.
                    if (game.optionRow == 3 && (game.optionD == 1 || game.optionD == 2)) {
                        return;
                    }
                    game.optionRow++;
                    if (game.optionRow >= 6) {
                        game.optionRow = 6;
                    }
                } else if ((Keys.pressed & 0x1010) != 0) {
                    // Left lowers the current row's value with wrap: optionA, optionD and optionE
                    // to optionG run 0 to 2, optionB runs 0 to 1 and optionC runs 0 to 3. For
                    // example, optionC at 0 gives 3.
                    switch (game.optionRow) {
                        case 0:
                            game.optionA--;
                            if (game.optionA < 0) {
                                game.optionA = 2;
                            }
                            break;
                        case 1:
                            game.optionB--;
                            if (game.optionB < 0) {
                                game.optionB = 1;
                            }
                            break;
                        case 2:
                            game.optionC--;
                            if (game.optionC < 0) {
                                game.optionC = 3;
                            }
                            break;
                        case 3:
                            game.optionD--;
                            if (game.optionD < 0) {
                                game.optionD = 2;
                            }
                            // Whenever optionD lands on 1 or 2, optionE, optionF and optionG are
                            // forced to 0, so the rows the cursor cannot reach are left at 0. Left
                            // from 0 gives 2, so the reset also runs in that case.
                            if (game.optionD >= 1) {
                                game.optionE = 0;
                                game.optionF = 0;
                                game.optionG = 0;
                            }
                            break;
                        case 4:
                            game.optionE--;
                            if (game.optionE < 0) {
                                game.optionE = 2;
                            }
                            break;
                        case 5:
                            game.optionF--;
                            if (game.optionF < 0) {
                                game.optionF = 2;
                            }
                            break;
                        case 6:
                            game.optionG--;
                            if (game.optionG < 0) {
                                game.optionG = 2;
                            }
                            break;
                    }
                } else if ((Keys.pressed & 0x2040) != 0) {
                    // Right mirrors left: each value rises and wraps to 0 past its maximum, so
                    // optionB at 1 gives 0.
                    switch (game.optionRow) {
                        case 0:
                            game.optionA++;
                            if (game.optionA > 2) {
                                game.optionA = 0;
                            }
                            break;
                        case 1:
                            game.optionB++;
                            if (game.optionB > 1) {
                                game.optionB = 0;
                            }
                            break;
                        case 2:
                            game.optionC++;
                            if (game.optionC > 3) {
                                game.optionC = 0;
                            }
                            break;
                        case 3:
                            game.optionD++;
                            if (game.optionD > 2) {
                                game.optionD = 0;
                            }
                            if (game.optionD >= 1) {
                                game.optionE = 0;
                                game.optionF = 0;
                                game.optionG = 0;
                            }
                            break;
                        case 4:
                            game.optionE++;
                            if (game.optionE > 2) {
                                game.optionE = 0;
                            }
                            break;
                        case 5:
                            game.optionF++;
                            if (game.optionF > 2) {
                                game.optionF = 0;
                            }
                            break;
                        case 6:
                            game.optionG++;
                            if (game.optionG > 2) {
                                game.optionG = 0;
                            }
                            break;
                    }
                } else if ((Keys.pressed & 0xc020) != 0) {
                    // Confirm goes through loading state 12 with the option values kept on game.
                    // The pause menu's restart below passes optionB, optionD, optionE, optionF and
                    // optionG to startGame.
                    game.loadingSprite.reset(0, 0, true);
                    GameScreen.currentState = code;
                    GameScreen.nextState = 12;
                } else if ((Keys.pressed & 0x10000) != 0) {
                    // Back releases board UI set 1, the same set that main-menu entry 6 loads with
                    // loadChessBoardUi(1).
                    game.loader.releaseChessBoardUi(1);
                    game.loader.showMainMenu();
                    GameScreen.currentState = code;
                    GameScreen.nextState = 3;
                }
                break;
            case 6:
                // In-game board input. Nothing is read until both the start sprite and the
                // right-key sprite have finished, nor while timer.mode is 2 or more or
                // timer.lastPos is positive.
                if (!game.gameStartSprite.isFinished()) return;
                if (!game.rightKeySprite.isFinished()) return;
                int dx = 0;
                int dy = 0;
                // A successful move below sets mode to 2, so input stays blocked here until mode
                // is below 2 again.
                if (game.timer.mode >= 2) return;
                if (game.timer.lastPos > 0) return;
                // any key dismisses a shown message
                if (Keys.pressed != 0 && game.timer.shown) {
                    game.timer.shown = false;
                    GameTexts.textSingle = null;
                    return;
                }
                // Confirm on the board first closes any open dialog, then checks for the end of
                // the game, then handles selection. Each of these steps returns before the cursor
                // update when it acts.
                if ((Keys.pressed & 0x4020) != 0) {
                    if (game.timer.awaitingDialog) {
                        game.timer.awaitingDialog = false;
                        GameTexts.textSingle = null;
                        return;
                    }
                    if (game.timer.dialogOpen) {
                        game.timer.dialogOpen = false;
                        GameTexts.textSingle = null;
                        return;
                    }
                    // checkDefeat and checkWin each switch to result state 9 and return true when
                    // they end the game, so this press then neither selects nor moves.
                    if (this.checkDefeat()) return;
                    if (this.checkWin()) return;
                    // While the skill menu tracked by pendingUndo is open, confirm does nothing.
                    if (game.timer.pendingUndo) return;
                    // The cursor offsets run 0 to 8 and 0 to 9 and are shifted by 3 before
                    // Board.index. For example, offsets (4, 9) are looked up as Board.index(7,
                    // 12).
                    int cursorPos = Board.index(game.timer.offsetX + 3, game.timer.offsetY + 3);
                    byte pieceAtCursor = game.menuScreen.board.cells[cursorPos];
                    // moved and waitCount are cleared on every confirm before any branch runs, so
                    // a refused attempt never leaves moved set.
                    game.timer.moved = false;
                    game.timer.waitCount = 0;
                    // stepCount 1 with moveCount equal to the cursor square means the selected
                    // piece was chosen again, so the selection and its marked squares are dropped.
                    if (game.timer.stepCount == 1 && game.timer.moveCount == cursorPos) {
                        game.timer.scratchBoard = null;
                        game.timer.stepCount = 0;
                        return;
                    }
                    // A cell holds the player's own piece when its bits overlap Board.bitOf(side).
                    // That square is then stored as the selection in moveCount.
                    if ((pieceAtCursor & Board.bitOf(game.menuScreen.board.side)) != 0) {
                        // select own piece and collect its target squares
                        game.timer.stepCount = 1;
                        game.timer.moveCount = cursorPos;
                        // The move list has 128 slots. collectMoves returns how many entries it
                        // wrote, and only that many are copied.
                        int[] legalMoves = new int[128];
                        int moveCount = game.menuScreen.board.collectMoves(legalMoves, null, pieceAtCursor, cursorPos);
                        int[] markedSquares = new int[moveCount];
                        // The target square of each move is taken as value / 256. For example, an
                        // entry of 10757 marks square 42. Zero entries are skipped and leave 0 in
                        // their slot.
                        for (int i = 0; i <= moveCount - 1; i++) {
                            if (legalMoves[i] == 0) continue;
                            markedSquares[i] = legalMoves[i] / 256;
                        }
                        game.timer.scratchBoard = markedSquares;
                    } else if (game.timer.moveCount > 0 && game.timer.tryMove(GameController.encodeMove(game.timer.moveCount, cursorPos))) {
                        game.timer.moved = true;
                        game.timer.retreatCount = cursorPos;
                        game.timer.scratchBoard = null;
                        game.timer.mode = 2;
                    } else {
                        // Any other square, or a move that tryMove refuses, clears the selection
                        // and its marked squares.
                        game.timer.moved = false;
                        game.timer.scratchBoard = null;
                        game.timer.stepCount = 0;
                        game.timer.stepCount = 0;
                        return;
                    }
                } else if ((Keys.pressed & 0x404) != 0) {
                    // The four direction groups only set dx or dy. The wrap at the end of this
                    // state applies them to the cursor.
                    dy = -1;
                } else if ((Keys.pressed & 0x900) != 0) {
                    dy = 1;
                } else if ((Keys.pressed & 0x1010) != 0) {
                    dx = -1;
                } else if ((Keys.pressed & 0x2040) != 0) {
                    dx = 1;
                } else if ((Keys.pressed & 0x10000) != 0) {
                    // Back opens or closes the skill menu, whose state is held in pendingUndo. In
                    // freeMode it shows textTableC[2] instead. An open dialog is closed first, and
                    // that press does not toggle the menu.
                    if (game.freeMode) {
                        System.out.println("此模式下无法使用技能");
                        game.timer.shown = true;
                        GameTexts.textSingle = GameTexts.textTableC[2];
                    } else {
                        if (game.timer.awaitingDialog) {
                            game.timer.awaitingDialog = false;
                            GameTexts.textSingle = null;
                            return;
                        }
                        if (game.timer.dialogOpen) {
                            game.timer.dialogOpen = false;
                            GameTexts.textSingle = null;
                            return;
                        }
                        if (!game.timer.pendingUndo) {
                            game.rightKeySprite.reset(0, 18, true);
                            game.timer.pendingUndo = true;
                        } else {
                            // Closing plays rightKeySprite with arguments 1 and -1, and opening
                            // plays it with 0 and 18. Either way the selection is cleared, so
                            // earlier marked squares do not stay on the board.
                            game.rightKeySprite.reset(1, -1, true);
                            game.timer.pendingUndo = false;
                        }
                        game.timer.scratchBoard = null;
                        game.timer.stepCount = 0;
                    }
                } else if ((Keys.pressed & 0x8000) != 0) {
                    // Bit 0x8000 opens pause state 8 after the same end-of-game checks as confirm.
                    // With a dialog open in computerMode it instead restarts the position from
                    // chapter and section. With a dialog open outside computerMode it still goes
                    // on to the pause menu.
                    if (this.checkDefeat()) return;
                    if (this.checkWin()) return;
                    if (game.timer.dialogOpen) {
                        if (game.computerMode) {
                            game.loader.stopAll();
                            game.loader.clearBoard(true);
                            // A new GameController replaces the old one before loadPosition, so no
                            // selection or marked squares from the old controller remain.
                            game.timer = new GameController(game);
                            game.timer.loadPosition(game.chapter, game.section);
                            System.out.println("重开残局");
                            GameTexts.textSingle = null;
                            return;
                        }
                    } else if (game.timer.awaitingDialog) {
                        game.timer.awaitingDialog = false;
                        GameTexts.textSingle = null;
                        return;
                    }
                    game.loader.loadPauseImages();
                    GameScreen.currentState = code;
                    GameScreen.nextState = 8;
                } else if ((Keys.pressed & 2) != 0) {
                    // Bit 2 undoes a move while the skill menu is open. Confirmation dialog 85
                    // with action 2 is required once moveIndex is above 1 with optionB 0, or above
                    // 3 with optionB 1. State 87 sets skipConfirm, so the next press goes straight
                    // to handleUndo and clears the flag.
                    if (game.timer.pendingUndo) {
                        if (!GameScreen.skipConfirm && (game.menuScreen.board.moveIndex > 1 && game.optionB == 0
                                || game.menuScreen.board.moveIndex > 3 && game.optionB == 1)) {
                            GameScreen.dialogAction = 2;
                            GameScreen.currentState = GameScreen.nextState;
                            GameScreen.nextState = 85;
                            return;
                        }
                        GameScreen.skipConfirm = false;
                        game.timer.handleUndo();
                        game.rightKeySprite.reset(1, -1, true);
                        game.timer.pendingUndo = false;
                    }
                } else if ((Keys.pressed & 8) != 0) {
                    if (game.timer.pendingUndo) {
                        // confirmDrop is also one-shot. In computerMode the first press asks for
                        // confirmation through state 85, and state 87 then runs handleHint
                        // itself. Outside computerMode this key only shows a message.
                        if (!GameScreen.confirmDrop) {
                            if (game.computerMode) {
                                GameScreen.dialogAction = 3;
                                GameScreen.currentState = GameScreen.nextState;
                                GameScreen.nextState = 85;
                                return;
                            } else {
                                System.out.println("不是残局,弹出提示");
                                GameTexts.textSingle = GameTexts.textTableC[2];
                                game.timer.shown = true;
                                return;
                            }
                        } else {
                            GameScreen.confirmDrop = false;
                            game.timer.handleHint();
                            game.rightKeySprite.reset(1, -1, true);
                            game.timer.pendingUndo = false;
                        }
                    }
                } else if ((Keys.pressed & 0x80) != 0) {
                    // Bit 0x80 removes the stone under the cursor only in a normal game, and only
                    // when that cell value is 20 or more. Otherwise a message from textTableC is
                    // shown and the skill menu stays open.
                    if (game.timer.pendingUndo) {
                        int cursorPos = Board.index(game.timer.offsetX + 3, game.timer.offsetY + 3);
                        byte pieceAtCursor = game.menuScreen.board.cells[cursorPos];
                        if (game.computerMode || game.freeMode) {
                            GameTexts.textSingle = GameTexts.textTableC[2];
                            game.timer.shown = true;
                        } else if (pieceAtCursor >= 20) {
                            game.timer.removeStone(cursorPos);
                            game.rightKeySprite.reset(1, -1, true);
                            game.timer.pendingUndo = false;
                        } else {
                            GameTexts.textSingle = GameTexts.textTableC[1];
                            game.timer.shown = true;
                        }
                    }
                } else if ((Keys.pressed & 0x200) != 0 && game.timer.pendingUndo) {
                    if (game.computerMode || game.freeMode) {
                        GameTexts.textSingle = GameTexts.textTableC[2];
                        game.timer.shown = true;
                    } else {
                        game.timer.swapSides();
                        game.rightKeySprite.reset(1, -1, true);
                        game.timer.pendingUndo = false;
                    }
                }
                // move the cursor with wrap-around on the 9x10 board
                game.timer.offsetX = (game.timer.offsetX + dx + 9) % 9;
                game.timer.offsetY = (game.timer.offsetY + dy + 10) % 10;
                break;

            case 8:
                // Pause menu. timer.undoDepth serves as the highlighted entry, 0 to 3, which left
                // and right cycle with wrap. Confirm acts on that entry, and back returns to state
                // 6.
                if ((Keys.pressed & 0xc020) != 0) {
                    switch (game.timer.undoDepth) {
                        case 0:
                            game.loader.hideOverlay();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 6;
                            break;
                        // Entry 1 restarts the game. computerMode reloads the same chapter and
                        // section, freeMode loads a fixed board picked at random, and a normal
                        // game starts again with the stored options. Each path stops all loader
                        // activity, clears the board and replaces game.timer before play resumes.
                        case 1:
                            if (game.computerMode) {
                                game.loader.stopAll();
                                game.loader.clearBoard(true);
                                game.timer = new GameController(game);
                                game.timer.loadPosition(game.chapter, game.section);
                                System.out.println("重开残局");
                            } else if (game.freeMode) {
                                // The result lies in 1 to 100: nextInt() % 100 is between -99 and
                                // 99 and its absolute value between 0 and 99. For example, -237
                                // gives -37, then 37, then 38.
                                int randomNum = Math.abs(new Random().nextInt() % 100) + 1;
                                game.loader.stopAll();
                                game.loader.clearBoard(true);
                                game.timer = new GameController(game);
                                game.timer.loadFixedBoard(randomNum);
                                System.out.println("重开一步为盟");
                            } else if (!game.computerMode && !game.freeMode) {
                                game.loader.stopAll();
                                game.loader.clearBoard(true);
                                game.timer = new GameController(game);
                                game.timer.startGame(game.optionB, game.optionD, game.optionE, game.optionF, game.optionG);
                                System.out.println("重开棋局");
                            }
                            game.loader.hideOverlay();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 6;
                            break;
                        case 2:
                            // Entry 2 opens settings state 13 with currentState set to 8, which
                            // state 13 checks in order to return to the game rather than the main
                            // menu.
                            game.loader.clearSprites();
                            game.loader.hideOverlay();
                            game.loader.showSelectMenu();
                            GameScreen.currentState = code;
                            GameScreen.nextState = 13;
                            break;
                        case 3:
                            // Entry 3 leaves for the main menu. The loader redraws its layers,
                            // startNewGame resets the book flags, and game.timer is set to null so
                            // no controller is kept into the menu.
                            game.loader.hideOverlay();
                            game.loader.drawBackground();
                            game.loader.drawPieces();
                            game.loader.drawLines();
                            game.loader.drawMarks();
                            game.loader.drawLabels();
                            game.loader.clearSprites();
                            game.loader.drawCursor(game.optionC, game.optionB);
                            game.loader.drawStatus();
                            this.startNewGame();
                            game.timer = null;
                            game.loader.showMainMenu();
                            game.playMusic(game.paused, (byte) 0);
                            GameScreen.currentState = code;
                            GameScreen.nextState = 3;
                            break;
                    }
                } else if ((Keys.pressed & 0x1010) != 0) {
                    game.timer.undoDepth--;
                    if (game.timer.undoDepth < 0) {
                        game.timer.undoDepth = 3;
                    }
                } else if ((Keys.pressed & 0x2040) != 0) {
                    game.timer.undoDepth++;
                    if (game.timer.undoDepth > 3) {
                        game.timer.undoDepth = 0;
                    }
                } else if ((Keys.pressed & 0x10000) != 0) {
                    GameScreen.currentState = code;
                    GameScreen.nextState = 6;
                }
                break;
            case 9:
                // Result screen, where only confirm (0x4020) is read. In computerMode and in
                // normal games it waits until resultSprite reaches frame 14, so earlier presses
                // are ignored.
                if ((Keys.pressed & 0x4020) != 0) {
                    if (game.computerMode) {
                        // A computerMode result returns straight to chapter browsing in phase 1 of
                        // state 4. Chapter and section are kept, and the remaining book flags are
                        // cleared.
                        if (game.resultSprite.getFrame() >= 14) {
                            game.loader.showResetScreen();
                            game.loader.hideOverlay();
                            game.loader.drawPieces();
                            game.loader.drawLines();
                            game.loader.drawMarks();
                            game.loader.drawLabels();
                            game.loader.clearSprites();
                            game.loader.drawCursor(game.optionC, game.optionB);
                            game.timer = null;
                            game.computerMode = true;
                            game.freeMode = false;
                            game.loader.setMode(2);
                            game.loader.setSound(false);
                            game.loader.setMusic(false);
                            game.ready = false;
                            game.starting = true;
                            game.selectBookSprite.reset(0, 11, true);
                            game.phase = 1;
                            game.resultShown = false;
                            game.giveUp = false;
                            game.won = false;
                            game.undoing = false;
                            game.hintShown = false;
                            game.playMusic(game.paused, (byte) 0);
                            GameScreen.currentState = code;
                            GameScreen.nextState = 4;
                        }
                    } else if (game.freeMode) {
                        // A freeMode result returns to the main menu at once, with no wait for the
                        // sprite, and clears both mode flags.
                        game.loader.drawBackground();
                        game.loader.showResetScreen();
                        game.loader.hideOverlay();
                        game.loader.drawPieces();
                        game.loader.drawLines();
                        game.loader.drawMarks();
                        game.loader.drawLabels();
                        game.loader.clearSprites();
                        game.loader.drawCursor(game.optionC, game.optionB);
                        game.timer = null;
                        game.computerMode = false;
                        game.freeMode = false;
                        game.loader.showMainMenu();
                        game.playMusic(game.paused, (byte) 0);
                        GameScreen.currentState = code;
                        GameScreen.nextState = 3;
                    } else if (!game.computerMode && !game.freeMode) {
                        if (game.resultSprite.getFrame() >= 14) {
                            game.loader.showResetScreen();
                            game.loader.hideOverlay();
                            game.loader.drawPieces();
                            game.loader.drawLines();
                            game.loader.drawMarks();
                            game.loader.drawLabels();
                            game.loader.clearSprites();
                            game.loader.drawStatus();
                            game.loader.drawCursor(game.optionC, game.optionB);
                            game.timer = null;
                            game.computerMode = false;
                            game.freeMode = false;
                            game.loader.showMainMenu();
                            game.playMusic(game.paused, (byte) 0);
                            GameScreen.currentState = code;
                            GameScreen.nextState = 3;
                        }
                    }
                }
                break;
            case 10:
                // Any key starts play once ready is set. The board is cleared and timeElapsed
                // records the start time in milliseconds before state 6.
                if (Keys.pressed != 0 && game.ready) {
                    game.ready = false;
                    game.loader.clearBoard(true);
                    game.timeElapsed = System.currentTimeMillis();
                    GameScreen.currentState = code;
                    GameScreen.nextState = 6;
                }
                break;
            case 11:
                // Back frees the list images loaded by main-menu entry 1 and returns to the menu.
                if ((Keys.pressed & 0x10000) != 0) {
                    game.loader.releaseListImages();
                    game.loader.showMainMenu();
                    GameScreen.currentState = code;
                    GameScreen.nextState = 3;
                }
                break;
            case 13:
                // Settings screen with two tabs, chosen by up (tab 0) and down (tab 1). Left or
                // right toggles that tab's setting, since 0x3050 covers both 0x1010 and 0x2040.
                if ((Keys.pressed & 0x10000) != 0) {
                    // currentState 8 means settings were opened from the pause menu, so back
                    // reloads the game UI and resumes state 6. Otherwise it returns to main menu
                    // 3. tab is reset to 0 either way.
                    if (GameScreen.currentState == 8) {
                        game.tab = 0;
                        game.loader.clearLayers();
                        game.loader.loadGameUiImages();
                        GameScreen.currentState = code;
                        GameScreen.nextState = 6;
                    } else {
                        game.tab = 0;
                        game.loader.clearLayers();
                        game.loader.showMainMenu();
                        GameScreen.currentState = code;
                        GameScreen.nextState = 3;
                    }
                } else if ((Keys.pressed & 0x404) != 0) {
                    game.tab = 0;
                } else if ((Keys.pressed & 0x900) != 0) {
                    game.tab = 1;
                } else if ((Keys.pressed & 0x3050) != 0) {
                    // Tab 1 flips musicOn. Tab 0 flips game.paused: turning it off calls playMusic
                    // with -1, and turning it on calls playMusic with 0, except from the pause
                    // menu, where only a message is printed.
                    if (game.tab == 1) {
                        if (game.musicOn) {
                            game.musicOn = false;
                        } else {
                            game.musicOn = true;
                        }
                    } else if (game.paused) {
                        game.paused = false;
                        game.playMusic(game.paused, (byte) -1);
                    } else if (GameScreen.currentState == 8) {
                        game.paused = true;
                        System.out.println("打开下棋声音");
                    } else {
                        game.paused = true;
                        game.playMusic(game.paused, (byte) 0);
                    }
                }
                break;
            case 14:
                // Help pages clamp to the range 0 to GameScreen.maxHelp instead of wrapping. Back
                // frees the help images.
                if ((Keys.pressed & 0x10000) != 0) {
                    game.loader.releaseWithImages();
                    game.loader.showMainMenu();
                    GameScreen.currentState = code;
                    GameScreen.nextState = 3;
                } else if ((Keys.pressed & 0x1010) != 0) {
                    game.helpIndex--;
                    if (game.helpIndex < 0) {
                        game.helpIndex = 0;
                    }
                } else if ((Keys.pressed & 0x2040) != 0) {
                    game.helpIndex++;
                    if (game.helpIndex > GameScreen.maxHelp) {
                        game.helpIndex = GameScreen.maxHelp;
                    }
                }
                break;
            case 85:
                // Confirmation dialog. Bit 0x8000 moves on to state 86. Bit 0x10000 with action 1
                // saves and exits. With action 2 or 3 it returns to the state kept in
                // currentState, and the requested undo or hint is not carried out.
                if ((Keys.pressed & 0x8000) != 0) {
                    GameScreen.nextState = 86;
                } else if ((Keys.pressed & 0x10000) != 0) {
                    switch (GameScreen.dialogAction) {
                        case 1:
                            game.saveData();
                            game.midlet.exit();
                            break;
                        case 2:
                        case 3:
                            GameScreen.nextState = GameScreen.currentState;
                            break;
                    }
                }
                break;
            case 87:
                // Follow-up to the dialog: bit 0x8000 zeroes billingTick, then carries out
                // dialogAction.
                if ((Keys.pressed & 0x8000) != 0) {
                    GameScreen.billingTick = 0;
                    switch (GameScreen.dialogAction) {
                        case 1:
                            // Action 1 raises highScore. At 3 or more, bestLevel becomes 2, so
                            // state 2 no longer opens dialog 85 while bestLevel stays 2, and play
                            // returns to the stored state. Below 3, dialog 85 is shown again. The
                            // data is saved either way.
                            GameScreen.highScore++;
                            if (GameScreen.highScore >= 3) {
                                GameScreen.bestLevel = 2;
                                GameScreen.nextState = GameScreen.currentState;
                            } else {
                                GameScreen.nextState = 85;
                            }
                            game.saveData();
                            break;
                        case 2:
                            // Action 2 only sets skipConfirm and returns. The undo itself runs on
                            // the next undo press in state 6.
                            GameScreen.skipConfirm = true;
                            GameScreen.nextState = GameScreen.currentState;
                            break;
                        case 3:
                            // Runs the same three steps as the confirmDrop path in state 6, then
                            // returns to the stored state.
                            game.timer.handleHint();
                            game.rightKeySprite.reset(1, -1, true);
                            game.timer.pendingUndo = false;
                            GameScreen.nextState = GameScreen.currentState;
                            break;
                    }
                }
                break;
            case 88:
                // billingTick is zeroed on every call in this state, even when no key matches. The
                // keys then act as in state 85, except that 0x8000 goes back to 85.
                GameScreen.billingTick = 0;
                if ((Keys.pressed & 0x8000) != 0) {
                    GameScreen.nextState = 85;
                } else if ((Keys.pressed & 0x10000) != 0) {
                    switch (GameScreen.dialogAction) {
                        case 1:
                            game.saveData();
                            game.midlet.exit();
                            break;
                        case 2:
                        case 3:
                            GameScreen.nextState = GameScreen.currentState;
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Ends a freeMode game as lost. It returns false unless freeMode is on, timer.mode is -2, and
     * forbidden or overCount is set. On a loss it shows result 1 and raises bestScore to winCount
     * when winCount is higher, so bestScore 4 with winCount 6 gives 6. It then sets oneStepTitle
     * from the best score, saves, and moves to result state 9 with the old nextState copied into
     * currentState.
     */
    public boolean checkDefeat() {
        if (!game.freeMode || !game.timer.forbidden && !game.timer.overCount || game.timer.mode != -2) {
            return false;
        }
        System.out.println("失败切换到结算");
        game.loader.showResult(1);
        if (game.winCount > game.bestScore) {
            game.bestScore = game.winCount;
        }
        GameScreen.oneStepTitle = game.timer.levelOf(game.bestScore);
        game.saveData();
        GameScreen.currentState = GameScreen.nextState;
        GameScreen.nextState = 9;
        return true;
    }

    /**
     * Ends the game when timer.checkFlag is set, showing result 0 and moving to state 9 in every
     * such case. Points and title are updated and saved only when blackWon is false and blackLost
     * is true; a blackWon result only prints. The points earned are held in timer.lastMode.
     */
    public boolean checkWin() {
        if (!game.timer.checkFlag) {
            return false;
        } else {
            game.loader.showResult(0);
            if (game.timer.blackWon) {
                System.out.println("电脑胜--减分----------");
            } else if (game.timer.blackLost) {
                System.out.println("玩家加分");
                // lastMode starts at 0, so a freeMode win adds no points but still updates title
                // below.
                game.timer.lastMode = 0;
                if (game.computerMode) {
                    // only the first win of a position earns points
                    if (!game.unlocked[game.chapter][game.section]) {
                        game.timer.lastMode = 5;
                    } else {
                        game.timer.lastMode = 0;
                    }

                    // If points have already reached the cap from sequenceFrom(title), they are set to
                    // the cap. Otherwise lastMode is added without clamping, so points can end
                    // above the cap: points 8, cap 10 and lastMode 5 give 13.
                    GameScreen.points = GameScreen.points >= game.sequenceFrom(GameScreen.title) ? game.sequenceFrom(GameScreen.title) : GameScreen.points + game.timer.lastMode;
                    game.unlocked[game.chapter][game.section] = true;
                    game.saveData();
                } else if (!game.freeMode && !game.computerMode && !game.freeMode) {
                    // A normal game earns 5 points when optionE, optionF and optionG are all 0.
                    // Otherwise it earns 7 with optionB 0, or 2 with any other optionB.
                    if (game.optionE == 0 && game.optionF == 0 && game.optionG == 0) {
                        game.timer.lastMode = 5;
                    } else if (game.optionE != 0 || game.optionF != 0 || game.optionG != 0) {
                        if (game.optionB == 0) {
                            game.timer.lastMode = 7;
                        } else {
                            game.timer.lastMode = 2;
                        }
                    }
                    GameScreen.points = GameScreen.points >= game.sequenceFrom(GameScreen.title) ? game.sequenceFrom(GameScreen.title) : GameScreen.points + game.timer.lastMode;
                }

                // title stops changing once it is 8 or more. Below 8, countIfReached decides the new
                // value from title, points and the cap.
                GameScreen.title = GameScreen.title >= 8 ? 8 : game.timer.countIfReached(GameScreen.title, GameScreen.points, game.sequenceFrom(GameScreen.title));
                game.saveData();
            }

            // As in checkDefeat, the state being left is copied from nextState into currentState
            // before nextState becomes 9.
            GameScreen.currentState = GameScreen.nextState;
            GameScreen.nextState = 9;
            return true;
        }
    }

    /**
     * Counts true entries over 5 chapters by 12 sections, the same ranges state 4 browses. A grid
     * with chapter 0 sections 0 and 1 and chapter 3 section 11 set gives markCount 3. The array
     * must be at least 5 by 12.
     */
    public void countMarked(boolean[][] marks) {
        game.markCount = 0;
        for (int chapter = 0; chapter < 5; ++chapter) {
            for (int section = 0; section < 12; ++section) {
                if (!marks[chapter][section]) continue;
                game.markCount++;
            }
        }
    }

    /**
     * Clears both mode flags, which selects the normal game, and zeroes the options cursor and all
     * seven option values.
     */
    public void resetState() {
        game.computerMode = false;
        game.freeMode = false;
        game.optionRow = 0;
        game.optionA = 0;
        game.optionB = 0;
        game.optionC = 0;
        game.optionD = 0;
        game.optionE = 0;
        game.optionF = 0;
        game.optionG = 0;
    }

    /**
     * Prepares book selection for computerMode: chapter, section and phase go to 0 and every
     * result flag is cleared. ready is set, so the first key in state 4 opens phase 1.
     */
    public void startNewGame() {
        game.chapter = 0;
        game.section = 0;
        game.phase = 0;
        game.computerMode = true;
        game.freeMode = false;
        game.ready = true;
        game.starting = false;
        game.resultShown = false;
        game.giveUp = false;
        game.won = false;
        game.undoing = false;
        game.hintShown = false;
    }
}
