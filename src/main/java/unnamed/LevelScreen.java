/*
 * Base in-level scene for subclasses to extend. The constructor reads the current level from
 * LevelLayout, works out its stage and sets the scroll dead zone. buildLevel then stacks the
 * layers from the background upward and creates the panels. Each update advances the level timer,
 * pushes scrollX and scrollY to the layers, and asks the player unit and the HUD whether the level
 * is won or lost, passing control to onWin or onLose. scrollToPlayer and handleTouch are helpers:
 * the first follows the player with the camera, and the second turns pointer 0 into D-pad clicks
 * or player movement.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏运行时最基本结构
 * 不同关卡经过重写实现运行时动态行为
 *
 */
public class LevelScreen extends Scene {

    /**
     * Used only to size scrollPads, which has two entries.
     */
    protected final int MAX_PLAYERS = 2;

    protected PlayerModel playerSprite;
    protected PlayerUnit playerUnit;
    protected CardRow cardRow;
    protected CardPanel cardPanel;

    protected GroundLayer groundLayer; // ground
    protected TileLayer tileLayer;
    /**
     * buildLevel does not create hudLayer, yet update reads it every frame, so a subclass must
     * assign it first. cardRow and cardPanel may stay null because the freeze methods check for
     * that.
     */
    protected HudLayer hudLayer;

    // basic control
    protected int scrollX;
    protected int scrollY;
    /**
     * worldWidth and worldHeight are not set here, but buildLevel and scrollToPlayer read them, so
     * they must be set before either runs.
     */
    protected int worldWidth;
    protected int worldHeight;
    /**
     * While the player stays inside the screen box from x 72 to 168 and y 120 to 280, the camera
     * does not move.
     */
    protected int[] scrollMargins; // left, top, width, height
    /**
     * Index 0 is the gap kept from the world's left and right edges, and index 1 the gap from its
     * top edge, once the camera can scroll no further.
     */
    protected int[] scrollPads; // 边缘留白：水平、垂直

    // level view
    protected MapView mapView;
    protected int stageIndex; // = 0,1,2,3
    protected int levelIndex; // 当前关卡号
    protected int levelTheme;

    // decorative layers
    protected ParticleLayer particles;

    // buttons
    protected PausePanel pausePanel;
    protected OptionGroup dpad;
    protected boolean dragging; // 指针拖放到相应区域内

    // panels
    protected ScorePanel scorePanel;
    protected MenuPanel menuPanel;
    protected IntroScene resultPanel;

    protected int unusedCounterA = 0;
    protected int unusedCounterB = 0;
    /**
     * Summed from Time.frameTime in update.
     */
    protected int elapsedTime = 0; // 关卡已进行时间（面板显示时停）

    // input helper
    protected PointerInput input;
    protected KeyInput keyInput;

    public LevelScreen() {
        // LevelLayout.currentLevel must be a valid index into levelInfo, and later into the
        // 27-entry levelBest when progress is saved.
        levelIndex = LevelLayout.currentLevel;
        stageIndex = stageOf(levelIndex);
        levelTheme = LevelLayout.levelInfo[levelIndex][0];
        dragging = false;
        input = PointerInput.getInstance();
        keyInput = KeyInput.getInstance();
        scrollPads = new int[MAX_PLAYERS];
        scrollPads[0] = 12; // left
        scrollPads[1] = 20; // top
        scrollMargins = new int[4];
        scrollMargins[0] = 72; // left
        scrollMargins[1] = 120; // top
        scrollMargins[2] = 96; // width
        scrollMargins[3] = 160; // height

        // 粒子效果层
        particles = new ParticleLayer();
    }

    /**
     * The stored best is raised only when this run's score beats it. Both slots are then written:
     * slot 1 holds the level and the scores, slot 0 the star values.
     */
    protected void saveProgress() {
        // 保存当前关卡与最高分
        SaveData.currentLevel = levelIndex;
        if (scorePanel.getScore() > SaveData.levelBest[levelIndex]) {
            SaveData.levelBest[levelIndex] = scorePanel.getScore();
        }
        GameEngine.saveData.saveOne(1);
        GameEngine.saveData.saveOne(0);
    }

    protected int stageOf(int levelIndex) {
        // Levels 0 to 3 give stage 0, 4 to 10 give 1, and 11 to 18 give 2; anything else, negative
        // values included, gives 3. Level 12 gives stage 2.
        if (levelIndex >= 0 & levelIndex < 4) return 0;
        else if (levelIndex >= 4 && levelIndex < 11) return 1;
        else if (levelIndex >= 11 && levelIndex < 19) return 2;
        else return 3;
    }

    protected void paint(Graphics g) {
        mapView.draw(g);
    }

    protected void buildLevel() {
        // 创建第一层（从下到上）：背景
        mapView = new MapView(stageIndex, worldHeight);

        // 第二层
        tileLayer = new TileLayer(mapView.getWidth(),
                worldHeight, 51);

        // 第三层：地面层
        groundLayer = new GroundLayer(6, 51);

        // Each stage loads its own resource pair into both the tile layer and the ground layer,
        // with a last argument of 0 for tiles and 1 for ground. Any other stage value leaves both
        // layers unloaded.
        switch (stageIndex) {
            case 0:
                tileLayer.loadTiles(7196,
                        7180, 0);
                groundLayer.loadTiles(7196,
                        7180, 1);
                break;
            case 1:
                tileLayer.loadTiles(7197,
                        7181, 0);
                groundLayer.loadTiles(7197,
                        7181, 1);
                break;
            case 2:
                tileLayer.loadTiles(7198,
                        7182, 0);
                groundLayer.loadTiles(7198,
                        7182, 1);
                break;
            case 3:
                tileLayer.loadTiles(7199,
                        7183, 0);
                groundLayer.loadTiles(7199,
                        7183, 1);
                break;
            default:
                break;
        }

        addLayer(tileLayer);
        addLayer(groundLayer);

        playerSprite = new PlayerModel(61,
                levelTheme);
        addLayer(playerSprite);

        // 玩家单位
        playerUnit = new PlayerUnit(60);
        // The player unit starts at the horizontal middle of the world, at the top margin, so
        // worldWidth must already be set.
        playerUnit.placeAt(worldWidth / 2, scrollMargins[1]);
        playerUnit.setModel(playerSprite);
        addLayer(playerUnit);

        // 暂停层
        pausePanel = new PausePanel(70);
        pausePanel.setupButtons();
        pausePanel.setVisible(false);
        addLayer(pausePanel);

        dpad = new OptionGroup(1, 70,
                0);
        int pixelCoord[] = new int[4];
        // The D-pad's touch area spans the whole 240 by 400 view, starting at 0,0.
        pixelCoord[2] = 240;
        pixelCoord[3] = 400;
        int customScreenSize[] = pixelCoord;
        int buttonOrder[] = new int[]{3, 1, 2};
        dpad.addOption(6179, 6159, buttonOrder, customScreenSize, 2, 2);
        dpad.setVisible(true);
        addLayer(dpad);

        // 积分面板层
        scorePanel = new ScorePanel(71, levelIndex);
        // These indices are the last level of each stage range in stageOf, so the score panel is
        // marked final for them.
        if (levelIndex == 3 || levelIndex == 10 || levelIndex == 18 || levelIndex == 26) {
            scorePanel.setFinalLevel(true);
        } else {
            scorePanel.setFinalLevel(false);
        }
        scorePanel.setVisible(false);
        addLayer(scorePanel); //加至管理器

        // 菜单层
        menuPanel = new MenuPanel(71);
        menuPanel.setupMenu();
        menuPanel.setVisible(false);
        addLayer(menuPanel);

        // 结果面板层
        resultPanel = new IntroScene(71);
        resultPanel.createPanel();
        resultPanel.setVisible(false);
    }

    @Override
    protected void onEnterLevel() {
    }

    @Override
    protected void onResumeLevel() {
        // Button states are reset on every resume, before any tutorial is shown.
        pausePanel.resetButtons();
        scorePanel.resetButtons();
        menuPanel.resetButtons();

        // 首次进入特定关卡时显示新手教学
        if (SaveData.levelBest[levelIndex] == 0) {
            switch (levelIndex) {
                case 0:
                    resultPanel.initMenu(6165, 6146);
                    resultPanel.setVisible(true);
                    addLayer(resultPanel);
                    showResultPanels();
                    pausePanel.setVisible(false);
                    break;
                case 3:
                    resultPanel.initMenu(6166, 6147);
                    resultPanel.setVisible(true);
                    addLayer(resultPanel);
                    showResultPanels();
                    pausePanel.setVisible(false);
                    break;
                case 7:
                    resultPanel.initMenu(6167, 6148);
                    resultPanel.setVisible(true);
                    addLayer(resultPanel);
                    showResultPanels();
                    pausePanel.setVisible(false);
                    break;
                case 19:
                    resultPanel.initMenu(6168, 6149);
                    resultPanel.setVisible(true);
                    addLayer(resultPanel);
                    showResultPanels();
                    pausePanel.setVisible(false);
                    break;
                default:
                    break;
            }
        }
    }

    public void update() {
        // super.update runs first and may set finished; when it does, nothing below runs this
        // frame.
        super.update();

        // pause update
        if (finished) return;

        // level counter，面板显示时静止
        if (!pausePanel.isVisible() && !resultPanel.isVisible()) {
            elapsedTime += Time.frameTime;
        }

        mapView.setScrollY(scrollY);
        playerUnit.scrollTo(scrollX, scrollY);

        tileLayer.scrollTo(0, scrollY);
        // The ground layer follows the map view's ground position rather than scrollY.
        groundLayer.scrollTo(0, mapView.groundY());
        hudLayer.scrollTo(scrollX, scrollY);

        // A clear is tested before defeat, so a frame that meets both counts as a win. The hooks
        // can run on consecutive frames unless they set finished.
        if (playerUnit.isLevelCleared()) {
            onWin();
        } else if (hudLayer.isDefeated()) {
            onLose();
        }
    }

    // 冻结各单位
    public void showResultPanels() {
        playerUnit.setPaused(true);
        tileLayer.setPaused(true);
        hudLayer.setPaused(true);
        if (cardRow != null) cardRow.setPaused(true);
        if (cardPanel != null) cardPanel.setPaused(true);
    }

    // 解除冻结
    public void hideResultPanels() {
        playerUnit.setPaused(false);
        tileLayer.setPaused(false);
        hudLayer.setPaused(false);
        if (cardRow != null) cardRow.setPaused(false);
        if (cardPanel != null) cardPanel.setPaused(false);
    }

    /*

     Pause control

     */
    public void pauseGame() {
        // Checking visibility makes repeat calls harmless: sound is paused once per opening, and
        // only when music or sound is enabled.
        if (!pausePanel.isVisible()) {
            pausePanel.setVisible(true);
            if (MusicToggle.enabled || SoundToggle.enabled) {
                SoundPlayer.getInstance().pauseAll();
            }
        }
    }

    public void resumeGame() {
        if (pausePanel.isVisible()) {
            pausePanel.setVisible(false);
            if (MusicToggle.enabled || SoundToggle.enabled) {
                SoundPlayer.getInstance().resumeAll();
            }
        }
    }

    /** A level left from its pause panel lets the paused sound go on (a level never built had none). */
    public void destroy() {
        if (pausePanel != null) {
            resumeGame();
        }
        super.destroy();
    }

    protected void onWin() {

    }

    protected void onLose() {

    }

    /**
     * to next level
     */
    protected void advanceLevel() {
        // Level 10 in the save array is index 10; level 26 is the last index, and advancing past
        // it would index outside levelBest, so the last level's score panel offers no next.
        LevelLayout.currentLevel++;
        GameEngine.scene.switchTo((short) 10);
    }

    /**
     * When the player crosses the dead zone, the camera moves by the player's speed and the player
     * is pinned to the margin it crossed; the map and ground scroll sideways at half that speed.
     * For example, with speed 4 and scrollX 2, crossing the left margin takes scrollX to -2, which
     * is clamped to 0, and the map and ground move 2 pixels.
     */
    protected void scrollToPlayer() {

        // horizontal
        if (playerUnit.left() - scrollX < scrollMargins[0]
                && scrollX > 0) {
            scrollX -= playerUnit.speed();
            if (scrollX < 0) {
                scrollX = 0;
            }
            // left
            mapView.scrollLeft(playerUnit.speed() / 2); // slower
            groundLayer.scrollLeft(playerUnit.speed() / 2); // slower
            playerUnit.setCenterX(scrollX + scrollMargins[0]
                    + playerUnit.halfWidth());
        } else if (scrollX - playerUnit.speed() <= 0
                && playerUnit.left() - scrollX < scrollPads[0]) {
            // At the world's left end the camera cannot follow, so the player is held 12 pixels
            // from the edge.
            playerUnit.setCenterX(scrollPads[0] + playerUnit.halfWidth());
        }
        if (playerUnit.right() - scrollX > scrollMargins[0]
                + scrollMargins[2]
                && scrollX < worldWidth - 240) {
            // Rightward scrolling stops at worldWidth - 240; in a 480-pixel world, scrollX tops
            // out at 240.
            scrollX += playerUnit.speed();
            if (scrollX > worldWidth - 240) {
                scrollX = worldWidth - 240;
            }
            // right
            mapView.scrollRight(playerUnit.speed() / 2);
            groundLayer.scrollRight(playerUnit.speed() / 2);
            playerUnit.setCenterX(scrollX + scrollMargins[0]
                    + scrollMargins[2] - playerUnit.halfWidth());
        } else if (scrollX + playerUnit.speed()
                >= worldWidth - 240
                && playerUnit.right() > worldWidth - scrollPads[0]) {
            // This limit is tested in world coordinates and keeps the player 12 pixels inside the
            // world's right edge.
            playerUnit.setCenterX(worldWidth
                    - playerUnit.halfWidth() - scrollPads[0]);
        }

        // vertical
        if (playerUnit.top() - scrollY < scrollMargins[1]
                && scrollY > 0) {
            // Vertical scrolling moves no layer sideways; the layers pick up scrollY in update.
            scrollY -= playerUnit.speed();
            if (scrollY < 0) {
                scrollY = 0;
            }
            playerUnit.setCenterY(scrollY + scrollMargins[1]
                    + playerUnit.halfHeight());
        } else if (scrollY - playerUnit.speed() <= 0
                && playerUnit.top() - scrollY < scrollPads[1]) {
            playerUnit.setCenterY(scrollPads[1] + playerUnit.halfHeight());
        }
        if (playerUnit.bottom() - scrollY > scrollMargins[1]
                + scrollMargins[3]
                && scrollY < worldHeight - 400) {
            scrollY += playerUnit.speed();
            if (scrollY > worldHeight - 400) {
                scrollY = worldHeight - 400;
            }
            playerUnit.setCenterY(scrollY + scrollMargins[1]
                    + scrollMargins[3] - playerUnit.halfHeight());
        } else if (scrollY + playerUnit.speed()
                >= worldHeight - 400
                && playerUnit.footY() > worldHeight - tileLayer.groundHeight()) {
            // At the bottom, the player's feet are held on top of the ground strip instead of at a
            // padding distance.
            playerUnit.setCenterY(worldHeight - tileLayer.groundHeight()
                    - playerUnit.footOffset());
        }
    }

    /**
     * Only pointer 0 is read. A press inside the D-pad starts a drag that keeps the button pressed
     * while the pointer stays inside and cancels it when the pointer leaves. Any other hold steers
     * the player toward the pointer.
     */
    protected void handleTouch() {

        // pick one D-pad button at a time
        if (input.pressed[0] && input.isInside(dpad.getBounds(0), 0)) {
            dragging = true;
            dpad.press(0);
        }

        if (input.held[0]) {
            if (dragging) {
                if (input.isInside(dpad.getBounds(0), 0)) {
                    dpad.press(0);
                } else {
                    dpad.cancel(0);
                }
            } else {
                // The test is in screen space: the player's box is its centre plus or minus half
                // its size, minus the scroll. With centerX 150, halfWidth 10 and scrollX 40 the
                // box runs from 100 to 120, so a touch at x 130 calls moveRight. Each axis is
                // tested separately, so the player can move diagonally, and a touch inside the box
                // moves nothing.
                if (!playerUnit.isPaused()) {
                    // 转向
                    if (input.getY(0)
                            > playerUnit.centerY()
                            + playerUnit.halfHeight() - scrollY) {
                        playerUnit.moveDown();
                    } else if (input.getY(0)
                            < playerUnit.centerY()
                            - playerUnit.halfHeight() - scrollY) {
                        playerUnit.moveUp();
                    }

                    if (input.getX(0)
                            > playerUnit.centerX()
                            + playerUnit.halfWidth() - scrollX) {
                        // right
                        playerUnit.moveRight();
                    } else if (input.getX(0)
                            < playerUnit.centerX()
                            - playerUnit.halfWidth() - scrollX) {
                        // left
                        playerUnit.moveLeft();
                    }
                }
            }
        }

        if (input.released[0]) {
            // Every release stops the player, but the D-pad clicks only when a drag ends inside
            // its bounds.
            playerUnit.stop();
            if (dragging) {
                dragging = false;
                if (input.isInside(dpad.getBounds(0), 0)) {
                    // activate if released on the button
                    dpad.click(0);
                }
            }
        }
    }
}
