/*
 * Runs one kind of level on a 480 by 480 world. buildLevel assembles a hudLayer screen that holds
 * the player sprite, a HUD panel, a PlayField and a ScoreBoard, plus a CardRow overlay and a
 * linked PauseMenu and ResultPanel on levels that call for them. Each frame, update pushes
 * the shared scroll position to every child and checks for a win. It then sends input to whichever
 * panel is shown, falling back to gameplay touch. The show and hide methods pause or unpause all
 * children together, so buildLevel must run before any pause, win or loss.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelScreen2 extends LevelScreen {
    /**
     * Created only on level 26, together with pauseMenu, and null on every other level, which is
     * why each use of either is guarded.
     */
    private ResultPanel resultPanel2;

    private HudPanel hudPanel;

    private PlayField playerSprite2;

    private ScoreBoard scoreBoard;

    private PauseMenu pauseMenu;

    public LevelScreen2() {
        worldWidth = 480;
        worldHeight = 480;
        // Centres the horizontal scroll: a 480 wide world with a 240 offset gives a starting
        // scrollX of (480 - 240) / 2 = 120.
        scrollX = (worldWidth - 240) / 2;
        host.setMode(5);
    }

    protected void paint(Graphics g) {
        super.paint(g);
    }

    protected void buildLevel() {
        super.buildLevel();
        tileLayer.setTile(57);
        playerSprite.setEnabled(true);
        playerSprite.reset();
        playerSprite.setValue(100);
        hudLayer = new HudLayer(worldWidth, worldHeight, 52, true);
        hudLayer.addChild(playerSprite);
        hudLayer.prepare();
        addLayer(hudLayer);
        // The scroll pad and the ground take their left edge from hudLayer, so these lines must
        // stay after the layer is prepared and added; a left of 90 gives a pad of 30.
        scrollPads[1] = hudLayer.getLeft() / 3;
        groundLayer.setLeft(hudLayer.getLeft());
        groundLayer.build();
        hudPanel = new HudPanel(57, 57);
        // Places the panel at the bottom of the world, raised by the tile layer's height.
        hudPanel.setPosition(hudLayer.getLeft(), worldHeight - tileLayer.getHeight());
        hudPanel.setSize(worldWidth, worldHeight);
        hudLayer.addChild(hudPanel);
        addLayer(hudPanel);
        scoreBoard = new ScoreBoard(55);
        playerSprite2 = new PlayField(levelIndex, worldWidth, worldHeight,
                56);
        // The second configure argument is false only on level 3.
        playerSprite2.configure(tileLayer.getHeight(), (levelIndex != 3));
        playerSprite2.setScoreBoard(scoreBoard);
        playerSprite2.start();
        hudLayer.addChild(playerSprite2);
        addLayer(playerSprite2);
        host.refresh();
        // Reads three per-level counts; the overlay is built here only when their sum is positive,
        // so a level whose counts are all zero never sets cardRow in this method.
        int v = LevelLayout.counts[levelIndex][0];
        int v2 = LevelLayout.counts[levelIndex][1];
        int v3 = LevelLayout.counts[levelIndex][2];
        if (((v + v2) + v3) > 0) {
            particles.clear();
            // Attaches the particles to the play field with a mode of nextRandom() % 2, and the
            // overlay then draws on the particle layer.
            particles.attach(playerSprite2, ((GameEngine.nextRandom() % 2)));
            Layer layer = particles.getLayer();
            cardRow = new CardRow(((v + v2) + v3),
                    54);
            cardRow.setWidth(worldWidth);
            cardRow.attachPointer(playerUnit);
            cardRow.attachLayer(layer);
            cardRow.setSplit(((v + v2) + v3), 0);
            cardRow.setCounts(v, v2, v3);
            addLayer(cardRow);
        }
        scoreBoard.setLeft(hudLayer.getLeft());
        scoreBoard.setHeight(worldHeight);
        scoreBoard.setWidth(worldWidth);
        scoreBoard.init();
        scoreBoard.setUnit(playerUnit);
        scoreBoard.setScreen(hudLayer);
        scoreBoard.setPlayField(playerSprite2);
        hudLayer.addChild(scoreBoard);
        addLayer(scoreBoard);
        host.refresh();
        // Only level 26 gets a pause menu and a result panel that hold references to each other.
        // The menu is registered as an overlay of hudLayer, the panel as a child, and the panel
        // opens at once.
        if ((levelIndex == 26)) {
            resultPanel2 = new ResultPanel(54);
            pauseMenu = new PauseMenu(55);
            pauseMenu.setLeft(hudLayer.getLeft());
            pauseMenu.setHeight(worldHeight);
            pauseMenu.setWidth(worldWidth);
            pauseMenu.init();
            pauseMenu.setUnit(playerUnit);
            pauseMenu.setScreen(hudLayer);
            pauseMenu.setResultPanel(resultPanel2);
            hudLayer.addOverlay(pauseMenu);
            addLayer(pauseMenu);
            hudLayer.addChild(resultPanel2);
            resultPanel2.setWidth(worldWidth);
            resultPanel2.setHeight(worldHeight);
            resultPanel2.setUnit(playerUnit);
            resultPanel2.setPauseMenu(pauseMenu);
            resultPanel2.open();
            addLayer(resultPanel2);
        }
        host.refresh();
    }

    protected void onEnterLevel() {
        host.refresh();
    }

    protected void onResumeLevel() {
        super.onResumeLevel();
        host.refresh();
    }

    /**
     * Pauses every child along with the base panels. The three optional children are skipped when
     * their level did not create them, while the play field, score board and HUD panel must
     * already exist.
     */
    public void showResultPanels() {
        super.showResultPanels();
        if (!(pauseMenu == null)) pauseMenu.setPaused(true);
        if (!(resultPanel2 == null)) resultPanel2.setPaused(true);
        if (!(cardRow == null)) cardRow.setPaused(true);
        playerSprite2.setPaused(true);
        scoreBoard.setPaused(true);
        hudPanel.setPaused(true);
        return;
    }

    public void hideResultPanels() {
        super.hideResultPanels();
        if (!(pauseMenu == null)) pauseMenu.setPaused(false);
        if (!(resultPanel2 == null)) resultPanel2.setPaused(false);
        if (!(cardRow == null)) cardRow.setPaused(false);
        playerSprite2.setPaused(false);
        scoreBoard.setPaused(false);
        hudPanel.setPaused(false);
        return;
    }

    public void pauseGame() {
        // Refuses to pause while the score, menu or result panel is up, so the pause panel never
        // stacks over them.
        if ((!scorePanel.isVisible() && !menuPanel.isVisible()) && !resultPanel.isVisible()) {
            super.pauseGame();
            showResultPanels();
        }
        return;
    }

    public void resumeGame() {
        super.resumeGame();
        hideResultPanels();
    }

    protected void onWin() {
        // The isVisible guard means repeated wins fill the score panel only once; the saved star
        // count is then clamped to at most 999.
        if ((scorePanel.isVisible() == false)) {
            showResultPanels();
            scorePanel.setScore(playerUnit.getPoints());
            scorePanel.setBonus(100);
            scorePanel.setStars(elapsedTime);
            scorePanel.setVisible(true);
            if ((SaveData.stars0 > 999)) SaveData.stars0 = 999;
        }
    }

    protected void onLose() {
        // onLose is reached on every frame after the level is lost, so this check keeps the panel
        // from being reopened.
        if ((menuPanel.isVisible() == false)) {
            showResultPanels();
            menuPanel.setVisible(true);
        }
    }

    public void update() {
        super.update();
        // Nothing below runs once the level is finished, including scroll updates, input and
        // scrolling to the player.
        if (finished == true) return;
        hudPanel.scrollTo(scrollX, scrollY);
        playerSprite2.scrollTo(scrollX, scrollY);
        scoreBoard.scrollTo(scrollX, scrollY);
        if (!(resultPanel2 == null)) resultPanel2.scrollTo(scrollX, scrollY);
        if (!(pauseMenu == null)) pauseMenu.scrollTo(scrollX, scrollY);
        if (!(cardRow == null)) cardRow.scrollTo(scrollX, scrollY);
        if ((hudLayer.isFinished())) onWin();
        // Exactly one target gets input each frame, in this order: result panel, pause panel,
        // score panel, menu panel, then gameplay touch and the d-pad.
        if ((resultPanel.isVisible() == true)) {
            resultPanel.handleInput(input);
            // Choice 0 resumes play and hides the result panel; any other value leaves it open for
            // the next frame.
            if ((resultPanel.getSelected() == 0)) {
                resumeGame();
                resultPanel.setVisible(false);
            }
        } else {
            if ((pausePanel.isVisible() == true)) {
                pausePanel.handleInput(input);
                int v = pausePanel.getChoice();
                if ((v == 0)) {
                    resumeGame();
                } else {
                    if ((v == 1)) {
                        GameEngine.scene.switchTo((short) 12);
                    }
                }
            } else {
                if ((scorePanel.isVisible() == true)) {
                    scorePanel.handleInput(input);
                    int v = scorePanel.getChoice();
                    // Both choices save progress first; 0 leaves for scene 13 and 1 moves on
                    // through advanceLevel.
                    if ((v == 0)) {
                        saveProgress();
                        GameEngine.scene.switchTo((short) 13);
                    } else {
                        if ((v == 1)) {
                            saveProgress();
                            advanceLevel();
                        }
                    }
                } else {
                    if ((menuPanel.isVisible() == true)) {
                        menuPanel.handleInput(input);
                        int v = menuPanel.getChoice();
                        if ((v == 0)) {
                            GameEngine.scene.switchTo((short) 12);
                        }
                    } else {
                        handleTouch();
                        // A d-pad choice of 0 is the pause request.
                        if ((dpad.getChoice() == 0)) {
                            pauseGame();
                        }
                    }
                }
            }
        }
        // Runs on every unfinished frame, even while a panel is taking input.
        scrollToPlayer();
    }

};
