package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Level screen that builds the HUD rows, card panels and meters from LevelLayout tables indexed by
 * levelId.
 */
public class GameScene extends LevelScreen {
    private PieceGrid footer;
    private HeaderBar topPanel;
    private EnemySpawner itemRow;
    private EnemySpawner heroRow;
    private EnemySpawner enemyRow;
    private SlotPool background;
    private CardRow cardRow;
    private CardPanel cardPanel;
    private HeroTypeOne meterA;
    private HeroBActor meterB;
    private HeroTypeTwo meterC;
    private HeroDActor meterD;
    private SeekerGroup effects;
    private ParticleLayer particles2;
    private Label board;

    public GameScene() {
        worldWidth = 1200;
        worldHeight = 480;
        // Centers a 240-wide view horizontally: (1200 - 240) / 2 = 480.
        scrollX = (worldWidth - 240) / 2;
        host.setMode(7);
    }

    protected void paint(Graphics g) {
        super.paint(g);
    }

    protected void buildLevel() {
        super.buildLevel();
        int levelId = levelIndex;
        playerSprite.setEnabled(false);
        playerSprite.setSpeed(100);
        playerSprite.setX(0);
        playerSprite.setY(0);

        hudLayer = new HudLayer(worldWidth, worldHeight, 51, false);
        hudLayer.prepare();
        hudLayer.setTheme(levelTheme);
        hudLayer.addChild(playerSprite);
        addLayer(hudLayer);

        scrollPads[1] = hudLayer.getHeight() / 3;
        groundLayer.setHeight(hudLayer.getHeight());
        groundLayer.build();


        board = new Label(levelIndex, stageIndex, 5, 52);
        board.setOffsetY(worldHeight - tileLayer.getHeight());
        addLayer(board);

        particles.clear();
        particles.attach(board, 4);
        Layer topBarLayer = particles.getLayer();
        // The row counts give the section widths; the middle section only exists when column 0 is
        // positive, and then takes the remaining width.
        int LIdx = LevelLayout.rowCounts[levelId][1];
        int RIdx = LevelLayout.rowCounts[levelId][2];
        int MIdx = (LevelLayout.rowCounts[levelId][0] > 0) ? particles.getWidth() - LIdx - RIdx : 0;

        topPanel = new HeaderBar(MIdx + LIdx + RIdx, 55);
        topPanel.attachLayer(topBarLayer);
        topPanel.setWidth(worldWidth);
        topPanel.setSections(MIdx, LIdx, RIdx);
        topPanel.setY(worldHeight - tileLayer.getHeight());
        addLayer(topPanel);


        // commit is called after each group of components is created, before the next group is
        // built.
        host.refresh();

        int cL = LevelLayout.slotCounts[levelId][0];
        int cM = LevelLayout.slotCounts[levelId][1];
        int cR = LevelLayout.slotCounts[levelId][2];
        int iL = LevelLayout.slotCounts[levelId][3];
        int iM = LevelLayout.slotCounts[levelId][4];
        int iR = LevelLayout.slotCounts[levelId][5];
        int hL = LevelLayout.slotCounts[levelId][6];
        int hM = LevelLayout.slotCounts[levelId][7];
        int hR = LevelLayout.slotCounts[levelId][8];
        int eL = LevelLayout.slotCounts[levelId][9];
        int eM = LevelLayout.slotCounts[levelId][10];
        int eR = LevelLayout.slotCounts[levelId][11];

        int itemNum = LevelLayout.rowCounts[levelId][7];
        int heroNum = LevelLayout.rowCounts[levelId][9];
        int enemyNum = LevelLayout.rowCounts[levelId][8];
        int cardANum = LevelLayout.rowCounts[levelId][3];
        int cardBNum = LevelLayout.rowCounts[levelId][4];
        int heroCNum = LevelLayout.rowCounts[levelId][5];
        int heroDNum = LevelLayout.rowCounts[levelId][6];

        int slotL = iL + hL + eL;
        int slotM = iM + hM + eM;
        int slotR = iR + hR + eR;

        // Card panel and row are built only when some card or slot count is non-zero; cardRow
        // stays null otherwise and is passed as null to the rows below.
        if (cL + cM + cR + slotL + slotM + slotR > 0) {
            particles.clear();
            particles.attach(board, 8);
            Layer cardLayer = particles.getLayer();
            cardPanel = new CardPanel(cL + cM + cR, 54);
            cardPanel.attachPointer(playerUnit);


            // cardRow holds cards first and then item, hero and enemy slots; setSplit marks where
            // the two parts meet.
            cardRow = new CardRow(cL + cM + cR + slotL + slotM + slotR, 57);
            cardRow.setWidth(worldWidth);
            cardRow.attachPointer(playerUnit);
            cardRow.attachCardPanel(cardPanel);
            cardRow.attachLayer(cardLayer);
            cardRow.setSplit(cL + cM + cR, slotL + slotM + slotR);
            cardRow.setCounts(cL, cM, cR);
            cardPanel.bindCardRow(cardRow);

            addLayer(cardRow);
            addLayer(cardPanel);
        }

        host.refresh();

        if (itemNum > 0) {
            particles.clear();
            particles.attach(board, 5);
            Layer itemLayer = particles.getLayer();
            itemRow = new EnemySpawner(itemNum, 56);
            if (slotL + slotM + slotR > 0) {
                itemRow.attachCardRow(cardRow);
                itemRow.setSpawnQuotas(iL, iM, iR);
            }
            itemRow.loadSpawnPoints(itemLayer);
            itemRow.spawnWave(9233, 9219, 5, 0);
            addLayer(itemRow);
        }

        if (heroNum > 0) {
            particles.clear();
            particles.attach(board, 6);
            Layer heroLayer = particles.getLayer();
            heroRow = new EnemySpawner(heroNum, 55);
            if (hL + hM + hR > 0) {
                heroRow.attachCardRow(cardRow);
                heroRow.setSpawnQuotas(hL, hM, hR);
            }
            heroRow.loadSpawnPoints(heroLayer);
            heroRow.spawnWave(9234, 9220, 10, 0);
            addLayer(heroRow);
        }

        if (enemyNum > 0) {
            particles.clear();
            particles.attach(board, 7);
            Layer eNumLayer = particles.getLayer();
            enemyRow = new EnemySpawner(enemyNum, 56);
            if (eL + eM + eR > 0) {
                enemyRow.attachCardRow(cardRow);
                enemyRow.setSpawnQuotas(eL, eM, eR);
            }
            enemyRow.loadSpawnPoints(eNumLayer);
            enemyRow.spawnWave(9235, 9221, 15, 0);
            addLayer(enemyRow);
        }

        host.refresh();

        background = new SlotPool(10, 64);
        background.resetAll();
        addLayer(background);

        // particles2 and effects exist only when a meter count is non-zero, and each meter block
        // below runs only when its own count is non-zero, so neither is used while null.
        if (cardANum + cardBNum + heroCNum + heroDNum > 0) {
            particles2 = new ParticleLayer(board.getHeight());
            effects = new SeekerGroup((cardANum + cardBNum + heroCNum + heroDNum) * 5, 65);
            effects.resetAll();
            effects.attachPointer(playerUnit);
            addLayer(effects);
        }

        if (cardANum > 0) {
            particles2.attach(board, 9);
            meterA = new HeroTypeOne(cardANum, 57);
            meterA.attachLayer(particles2.getLayer());
            meterA.setY(worldHeight - tileLayer.getHeight());
            meterA.attachEffects(effects);
            meterA.spawnHeroA();
            addLayer(meterA);
        }

        if (cardBNum > 0) {
            particles2.attach(board, 10);
            meterB = new HeroBActor(cardBNum, 57);
            meterB.attachLayer(particles2.getLayer());
            meterB.setY(worldHeight - tileLayer.getHeight());
            meterB.attachEffects(effects);
            meterB.setupHero();
            addLayer(meterB);
        }

        if (heroCNum > 0) {
            particles2.attach(board, 11);
            meterC = new HeroTypeTwo(heroCNum, 57);
            meterC.attachLayer(particles2.getLayer());
            meterC.setY(worldHeight - tileLayer.getHeight());
            meterC.attachEffects(effects);
            meterC.spawnHeroC();
            addLayer(meterC);
        }

        if (heroDNum > 0) {
            System.out.println(new StringBuffer().append("heroDNum  : ").append(heroDNum).toString());
            particles2.attach(board, 12);
            meterD = new HeroDActor(heroDNum, 57);
            // Unlike the other meters, meterD is drawn on the overlay rather than the layer.
            meterD.attachLayer(particles2.getOverlay());
            meterD.setY(worldHeight - tileLayer.getHeight());
            meterD.attachEffects(effects);
            meterD.setup();
            addLayer(meterD);
        }

        host.refresh();

        // Footer height is half the top panel height, so the top panel must be built before the
        // footer.
        int hdH = topPanel.getHeight();

        footer = new PieceGrid(hdH / 2, 55);
        footer.reset();
        addLayer(footer);

        playerUnit.attachScreen(hudLayer);
        background.attachPointer(playerUnit);

        topPanel.attachPointer(playerUnit);
        topPanel.attachFooter(footer);
        topPanel.attachCardRow(cardRow);
        if (itemNum > 0) {
            itemRow.attachPointer(playerUnit);
            itemRow.setEffects(background);
            itemRow.attachFooter(footer);
            itemRow.attachCardRow(cardRow);
        }

        if (heroNum > 0) {
            heroRow.attachPointer(playerUnit);
            heroRow.setEffects(background);
            heroRow.attachFooter(footer);
            heroRow.attachCardRow(cardRow);
        }

        if (enemyNum > 0) {
            enemyRow.attachPointer(playerUnit);
            enemyRow.setEffects(background);
            enemyRow.attachFooter(footer);
            enemyRow.attachCardRow(cardRow);
        }

        if (cardANum > 0) {
            meterA.attachPointer(playerUnit);
            meterA.attachFooter(footer);
            // Every meter gets all four references, and any of them can be null when its count is
            // zero.
            meterA.linkWith(meterA, meterB, meterC, meterD);
        }

        if (cardBNum > 0) {
            meterB.attachPointer(playerUnit);
            meterB.attachFooter(footer);
            meterB.linkWith(meterA, meterB, meterC, meterD);
        }

        if (heroCNum > 0) {
            meterC.attachPointer(playerUnit);
            meterC.attachFooter(footer);
            meterC.linkWith(meterA, meterB, meterC, meterD);
        }
        if (heroDNum > 0) {
            meterD.attachPointer(playerUnit);
            meterD.attachFooter(footer);
            meterD.linkWith(meterA, meterB, meterC, meterD);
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
     * topPanel, board and footer always exist after buildLevel, so only the optional parts are
     * checked for null.
     */
    public void showResultPanels() {
        super.showResultPanels();

        topPanel.setPaused(true);
        if (itemRow != null) {
            itemRow.setPaused(true);
        }
        if (heroRow != null) {
            heroRow.setPaused(true);
        }
        if (enemyRow != null) {
            enemyRow.setPaused(true);
        }
        if (background != null) {
            background.setPaused(true);
        }
        if (cardRow != null) {
            cardRow.setPaused(true);
        }
        if (cardPanel != null) {
            cardPanel.setPaused(true);
        }
        if (meterA != null) {
            meterA.setPaused(true);
        }
        if (meterB != null) {
            meterB.setPaused(true);
        }
        if (meterC != null) {
            meterC.setPaused(true);
        }
        if (meterD != null) {
            meterD.setPaused(true);
        }
        if (effects != null) {
            effects.setPaused(true);
        }
        board.setPaused(true);
        footer.setPaused(true);
    }

    public void hideResultPanels() {
        super.hideResultPanels();

        topPanel.setPaused(false);
        if (itemRow != null) {
            itemRow.setPaused(false);
        }
        if (heroRow != null) {
            heroRow.setPaused(false);
        }
        if (enemyRow != null) {
            enemyRow.setPaused(false);
        }
        if (background != null) {
            background.setPaused(false);
        }
        if (cardRow != null) {
            cardRow.setPaused(false);
        }
        if (cardPanel != null) {
            cardPanel.setPaused(false);
        }
        if (meterA != null) {
            meterA.setPaused(false);
        }
        if (meterB != null) {
            meterB.setPaused(false);
        }
        if (meterC != null) {
            meterC.setPaused(false);
        }
        if (meterD != null) {
            meterD.setPaused(false);
        }
        if (effects != null) {
            effects.setPaused(false);
        }
        board.setPaused(false);
        footer.setPaused(false);
    }

    public void pauseGame() {
        // Pausing is ignored while the score, menu or result panel is open, so overlays do not
        // stack.
        if (!scorePanel.isVisible() && !menuPanel.isVisible() && !resultPanel.isVisible()) {
            super.pauseGame();
            showResultPanels();
        }
    }

    public void resumeGame() {
        super.resumeGame();
        hideResultPanels();
    }

    protected void onLose() {
        if (!menuPanel.isVisible()) {
            showResultPanels();
            menuPanel.setVisible(true);
        }
    }

    protected void onWin() {
        if (!scorePanel.isVisible()) {
            showResultPanels();
            scorePanel.setScore(playerUnit.getScore());
            scorePanel.setTheme(levelTheme);
            scorePanel.setStars(elapsedTime);

            scorePanel.setVisible(true);
            // Keeps stars0 at no more than 999.
            if (SaveData.stars0 > 999) {
                SaveData.stars0 = 999;
            }
        }
    }

    public void update() {
        super.update();

        // While paused, no scrolling and no panel input are processed this frame.
        if (finished) return;
        int cameraX = scrollX, cameraY = scrollY;

        topPanel.scrollTo(cameraX, cameraY);
        if (itemRow != null) {
            itemRow.scrollTo(cameraX, cameraY);
        }
        if (heroRow != null) {
            heroRow.scrollTo(cameraX, cameraY);
        }
        if (enemyRow != null) {
            enemyRow.scrollTo(cameraX, cameraY);
        }
        if (background != null) {
            background.scrollTo(cameraX, cameraY);
        }
        if (cardRow != null) {
            cardRow.scrollTo(cameraX, cameraY);
        }
        if (cardPanel != null) {
            cardPanel.scrollTo(cameraX, cameraY);
        }
        if (meterA != null) {
            meterA.scrollTo(cameraX, cameraY);
        }
        if (meterB != null) {
            meterB.scrollTo(cameraX, cameraY);
        }
        if (meterC != null) {
            meterC.scrollTo(cameraX, cameraY);
        }
        if (meterD != null) {
            meterD.scrollTo(cameraX, cameraY);
        }
        if (effects != null) {
            effects.scrollTo(cameraX, cameraY);
        }
        board.scrollTo(cameraX, cameraY);
        footer.scrollTo(cameraX, cameraY);

        // Only one overlay takes input per frame, in the order result, pause, score, menu;
        // gameplay touch is handled only when none is showing.
        if (resultPanel.isVisible()) {
            resultPanel.handleInput(input);
            int choice = resultPanel.getSelected();
            if (choice == 0) {
                resumeGame();
                resultPanel.setVisible(false);
            }

        } else if (pausePanel.isVisible()) {
            pausePanel.handleInput(input);
            int choice = pausePanel.getChoice();
            if (choice == 0) {
                resumeGame();
            } else if (choice == 1) {
                GameEngine.scene.switchTo((short) 12);
            }
        } else if (scorePanel.isVisible()) {
            scorePanel.handleInput(input);
            int choice = scorePanel.getChoice();
            if (choice == 0) {
                saveProgress();
                GameEngine.scene.switchTo((short) 13);
            } else if (choice == 1) {
                saveProgress();
                advanceLevel();
            }
        } else if (menuPanel.isVisible()) {
            menuPanel.handleInput(input);
            if (menuPanel.getChoice() == 0) {
                GameEngine.scene.switchTo((short) 12);
            }
        } else {
            handleTouch();
            if (dpad.getChoice() == 0) {
                pauseGame();
            }
        }

        scrollToPlayer();
    }
}
