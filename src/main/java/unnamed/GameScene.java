package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Level screen that builds the HUD rows, card panels and meters from LevelLayout tables indexed by
 * levelId.
 */
public class GameScene extends LevelScreen {
    private Footer footer;
    private HeaderBar topPanel;
    private ItemRow itemRow;
    private HeroRow heroRow;
    private EnemyRow enemyRow;
    private Background background;
    private CardRow cardRow;
    private CardPanel cardPanel;
    private HeroTypeOne meterA;
    private GaugeBar meterB;
    private Gauge meterC;
    private Counter meterD;
    private EffectSet effects;
    private ParticleSet particles2;
    private Label board;

    public GameScene() {
        worldWidth = 1200;
        worldHeight = 480;
        // Centers a 240-wide view horizontally: (1200 - 240) / 2 = 480.
        cameraX = (worldWidth - 240) / 2;
        resources.loadGroup(7);
    }

    protected void paint(Graphics g) {
        super.paint(g);
    }

    protected void buildLevel() {
        super.buildLevel();
        camera.setEnabled(false);
        camera.setSpeed(100);
        camera.setX(0);
        camera.setY(0);

        sprites = new Screen(worldWidth, worldHeight, 51, false);
        sprites.init();
        sprites.setTheme(levelTheme);
        sprites.addSprite(camera);
        addComponent(sprites);

        margins[1] = sprites.getHeight() / 3;
        ground.setHeight(sprites.getHeight());
        ground.build();


        board = new Label(levelId, stageIdx, 5, 52);
        board.setOffsetY(worldHeight - tiles.getHeight());
        addComponent(board);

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
        topPanel.setY(worldHeight - tiles.getHeight());
        addComponent(topPanel);


        // commit is called after each group of components is created, before the next group is
        // built.
        resources.commit();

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

            addComponent(cardRow);
            addComponent(cardPanel);
        }

        resources.commit();

        if (itemNum > 0) {
            particles.clear();
            particles.attach(board, 5);
            Layer itemLayer = particles.getLayer();
            itemRow = new ItemRow(itemNum, 56);
            if (slotL + slotM + slotR > 0) {
                itemRow.attachCardRow(cardRow);
                itemRow.setSlots(iL, iM, iR);
            }
            itemRow.attachLayer(itemLayer);
            itemRow.build();
            addComponent(itemRow);
        }

        if (heroNum > 0) {
            particles.clear();
            particles.attach(board, 6);
            Layer heroLayer = particles.getLayer();
            heroRow = new HeroRow(heroNum, 55);
            if (hL + hM + hR > 0) {
                heroRow.attachCardRow(cardRow);
                heroRow.setSlots(hL, hM, hR);
            }
            heroRow.attachLayer(heroLayer);
            heroRow.build();
            addComponent(heroRow);
        }

        if (enemyNum > 0) {
            particles.clear();
            particles.attach(board, 7);
            Layer eNumLayer = particles.getLayer();
            enemyRow = new EnemyRow(enemyNum, 56);
            if (eL + eM + eR > 0) {
                enemyRow.attachCardRow(cardRow);
                enemyRow.setSlots(eL, eM, eR);
            }
            enemyRow.attachLayer(eNumLayer);
            enemyRow.init();
            addComponent(enemyRow);
        }

        resources.commit();

        background = new Background(10, 64);
        background.init();
        addComponent(background);

        // particles2 and effects exist only when a meter count is non-zero, and each meter block
        // below runs only when its own count is non-zero, so neither is used while null.
        if (cardANum + cardBNum + heroCNum + heroDNum > 0) {
            particles2 = new ParticleSet(board.getHeight());
            effects = new EffectSet((cardANum + cardBNum + heroCNum + heroDNum) * 5, 65);
            effects.init();
            effects.attachPointer(playerUnit);
            addComponent(effects);
        }

        if (cardANum > 0) {
            particles2.attach(board, 9);
            meterA = new HeroTypeOne(cardANum, 57);
            meterA.attachLayer(particles2.getLayer());
            meterA.setY(worldHeight - tiles.getHeight());
            meterA.attachEffects(effects);
            meterA.spawnHeroA();
            addComponent(meterA);
        }

        if (cardBNum > 0) {
            particles2.attach(board, 10);
            meterB = new GaugeBar(cardBNum, 57);
            meterB.attachLayer(particles2.getLayer());
            meterB.setY(worldHeight - tiles.getHeight());
            meterB.attachEffects(effects);
            meterB.init();
            addComponent(meterB);
        }

        if (heroCNum > 0) {
            particles2.attach(board, 11);
            meterC = new Gauge(heroCNum, 57);
            meterC.attachLayer(particles2.getLayer());
            meterC.setY(worldHeight - tiles.getHeight());
            meterC.attachEffects(effects);
            meterC.init();
            addComponent(meterC);
        }

        if (heroDNum > 0) {
            System.out.println(new StringBuffer().append("heroDNum  : ").append(heroDNum).toString());
            particles2.attach(board, 12);
            meterD = new Counter(heroDNum, 57);
            // Unlike the other meters, meterD is drawn on the overlay rather than the layer.
            meterD.attachLayer(particles2.getOverlay());
            meterD.setY(worldHeight - tiles.getHeight());
            meterD.attachEffects(effects);
            meterD.init();
            addComponent(meterD);
        }

        resources.commit();

        // Footer height is half the top panel height, so the top panel must be built before the
        // footer.
        int hdH = topPanel.getHeight();

        footer = new Footer(hdH / 2, 55);
        footer.init();
        addComponent(footer);

        playerUnit.attachScreen(sprites);
        background.attachPointer(playerUnit);

        topPanel.attachPointer(playerUnit);
        topPanel.attachFooter(footer);
        topPanel.attachCardRow(cardRow);
        if (itemNum > 0) {
            itemRow.attachPointer(playerUnit);
            itemRow.attachBackground(background);
            itemRow.attachFooter(footer);
            itemRow.attachCardRow(cardRow);
        }

        if (heroNum > 0) {
            heroRow.attachPointer(playerUnit);
            heroRow.attachBackground(background);
            heroRow.attachFooter(footer);
            heroRow.attachCardRow(cardRow);
        }

        if (enemyNum > 0) {
            enemyRow.attachPointer(playerUnit);
            enemyRow.attachBackground(background);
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
        resources.commit();
    }

    protected void onEnterLevel() {
        resources.commit();
    }

    protected void onResumeLevel() {
        super.onResumeLevel();
        resources.commit();
    }

    /**
     * topPanel, board and footer always exist after buildLevel, so only the optional parts are
     * checked for null.
     */
    public void showResultPanels() {
        super.showResultPanels();

        topPanel.setVisible(true);
        if (itemRow != null) {
            itemRow.setVisible(true);
        }
        if (heroRow != null) {
            heroRow.setVisible(true);
        }
        if (enemyRow != null) {
            enemyRow.setVisible(true);
        }
        if (background != null) {
            background.setVisible(true);
        }
        if (cardRow != null) {
            cardRow.setVisible(true);
        }
        if (cardPanel != null) {
            cardPanel.setVisible(true);
        }
        if (meterA != null) {
            meterA.setVisible(true);
        }
        if (meterB != null) {
            meterB.setVisible(true);
        }
        if (meterC != null) {
            meterC.setVisible(true);
        }
        if (meterD != null) {
            meterD.setVisible(true);
        }
        if (effects != null) {
            effects.setVisible(true);
        }
        board.setVisible(true);
        footer.setVisible(true);
    }

    public void hideResultPanels() {
        super.hideResultPanels();

        topPanel.setVisible(false);
        if (itemRow != null) {
            itemRow.setVisible(false);
        }
        if (heroRow != null) {
            heroRow.setVisible(false);
        }
        if (enemyRow != null) {
            enemyRow.setVisible(false);
        }
        if (background != null) {
            background.setVisible(false);
        }
        if (cardRow != null) {
            cardRow.setVisible(false);
        }
        if (cardPanel != null) {
            cardPanel.setVisible(false);
        }
        if (meterA != null) {
            meterA.setVisible(false);
        }
        if (meterB != null) {
            meterB.setVisible(false);
        }
        if (meterC != null) {
            meterC.setVisible(false);
        }
        if (meterD != null) {
            meterD.setVisible(false);
        }
        if (effects != null) {
            effects.setVisible(false);
        }
        board.setVisible(false);
        footer.setVisible(false);
    }

    public void pauseGame() {
        // Pausing is ignored while the score, menu or result panel is open, so overlays do not
        // stack.
        if (!scorePanel.isShowing() && !menuPanel.isShowing() && !resultPanel.isShowing()) {
            super.pauseGame();
            showResultPanels();
        }
    }

    public void resumeGame() {
        super.resumeGame();
        hideResultPanels();
    }

    protected void onWin() {
        if (!menuPanel.isShowing()) {
            showResultPanels();
            menuPanel.setShowing(true);
        }
    }

    protected void onLose() {
        if (!scorePanel.isShowing()) {
            showResultPanels();
            scorePanel.setScore(playerUnit.getScore());
            scorePanel.setTheme(levelTheme);
            scorePanel.setStars(starCount);

            scorePanel.setShowing(true);
            // Keeps stars0 at no more than 999.
            if (SaveData.stars0 > 999) {
                SaveData.stars0 = 999;
            }
        }
    }

    public void updateLevel() {
        super.updateLevel();

        // While paused, no scrolling and no panel input are processed this frame.
        if (paused) return;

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
        if (resultPanel.isShowing()) {
            resultPanel.handleInput(touchInput);
            int choice = resultPanel.getChoice();
            if (choice == 0) {
                resumeGame();
                resultPanel.setShowing(false);
            }

        } else if (pausePanel.isShowing()) {
            pausePanel.handleInput(touchInput);
            int choice = pausePanel.getChoice();
            if (choice == 0) {
                resumeGame();
            } else if (choice == 1) {
                GameEngine.scene.setScene((short) 12);
            }
        } else if (scorePanel.isShowing()) {
            scorePanel.handleInput(touchInput);
            int choice = scorePanel.getChoice();
            if (choice == 0) {
                saveProgress();
                GameEngine.scene.setScene((short) 13);
            } else if (choice == 1) {
                saveProgress();
                advanceLevel();
            }
        } else if (menuPanel.isShowing()) {
            menuPanel.handleInput(touchInput);
            if (menuPanel.getChoice() == 0) {
                GameEngine.scene.setScene((short) 12);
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
