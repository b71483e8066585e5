/*
 * Builds and runs one scrolling level in a 1200 by 480 world, with most parts sized from
 * LevelLayout rows for the current level index. buildLevel creates the parts in a fixed order:
 * HUD, board, top panel, an optional card row and panel, up to three spawner rows, the shot pool,
 * seekers and up to four hero actors, and last the effect pool. Only after all of them exist does
 * it wire them to the player unit, the shot pool, the effect pool, the card row and each other.
 * Parts whose counts are zero are never created and stay null, so later methods check the optional
 * ones. showResultPanels and hideResultPanels pause and unpause all parts together, and update
 * scrolls them to one camera point before sending input to whichever panel is visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Level screen that builds the HUD rows, card panels and heroes from LevelLayout tables indexed by
 * levelId.
 */
public class GameScene extends LevelScreen {
    private PieceGrid effectPool;
    private HeaderBar topPanel;
    private EnemySpawner itemRow;
    private EnemySpawner heroRow;
    private EnemySpawner enemyRow;
    private SlotPool enemyShots;
    private CardRow cardRow;
    private CardPanel cardPanel;
    private HeroTypeOne heroA;
    private HeroBActor heroB;
    private HeroTypeTwo heroC;
    private HeroDActor heroD;
    private SeekerGroup seekers;
    private ParticleLayer particles2;
    private Label board;

    public GameScene() {
        worldWidth = 1200;
        worldHeight = 480;
        // Starts the camera centered: (1200 - 240) / 2 = 480 leaves 480 units of world on each
        // side of a 240-wide span.
        scrollX = (worldWidth - 240) / 2;
        host.setMode(7);
    }

    protected void paint(Graphics g) {
        super.paint(g);
    }

    protected void buildLevel() {
        super.buildLevel();
        int levelId = levelIndex;
        // The player sprite starts disabled at the origin with speed 100, and is then handed to
        // the HUD layer as a child.
        playerSprite.setEnabled(false);
        playerSprite.setSpeed(100);
        playerSprite.setX(0);
        playerSprite.setY(0);

        hudLayer = new HudLayer(worldWidth, worldHeight, 51, false);
        hudLayer.prepare();
        hudLayer.setTheme(levelTheme);
        hudLayer.addChild(playerSprite);
        addLayer(hudLayer);

        // The second scroll pad is a third of the HUD height, for example 480 / 3 = 160 when the
        // HUD is as tall as the world. The ground layer takes the same height, which must be set
        // before build runs.
        scrollPads[1] = hudLayer.getHeight() / 3;
        groundLayer.setHeight(hudLayer.getHeight());
        groundLayer.build();


        board = new Label(levelIndex, stageIndex, 5, 52);
        // The board, the top panel and each hero use the same Y, world height minus tile layer
        // height, so they line up with each other.
        board.setOffsetY(worldHeight - tileLayer.getHeight());
        addLayer(board);

        // The particles helper is reused for each part: it is cleared, attached to the board with
        // a part-specific index (4 here, then 8, 5, 6 and 7 below), and the layer it then returns
        // is given to that part.
        particles.clear();
        particles.attach(board, 4);
        Layer topBarLayer = particles.getLayer();
        // Left and right place counts come straight from row columns 1 and 2, and the middle fills
        // the rest of the particles width only when column 0 is positive. A width of 20 with 3
        // left and 4 right gives 13 middle places and 20 in all, while column 0 at zero gives 0
        // middle places and 7 in all.
        int leftPlaces = LevelLayout.rowCounts[levelId][1];
        int rightPlaces = LevelLayout.rowCounts[levelId][2];
        int middlePlaces = (LevelLayout.rowCounts[levelId][0] > 0)
                ? particles.getWidth() - leftPlaces - rightPlaces : 0;

        topPanel = new HeaderBar(middlePlaces + leftPlaces + rightPlaces, 55);
        topPanel.attachLayer(topBarLayer);
        topPanel.setWidth(worldWidth);
        topPanel.setSections(middlePlaces, leftPlaces, rightPlaces);
        topPanel.setY(worldHeight - tileLayer.getHeight());
        addLayer(topPanel);


        host.refresh();

        // The twelve slot columns come in four groups of left, middle and right: cards in 0 to 2,
        // items in 3 to 5, heroes in 6 to 8 and enemies in 9 to 11.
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

        // The hero row count comes from column 9 and the enemy row count from column 8; columns 3
        // to 6 give the counts of the four hero actors.
        int itemNum = LevelLayout.rowCounts[levelId][7];
        int heroNum = LevelLayout.rowCounts[levelId][9];
        int enemyNum = LevelLayout.rowCounts[levelId][8];
        int heroANum = LevelLayout.rowCounts[levelId][3];
        int heroBNum = LevelLayout.rowCounts[levelId][4];
        int heroCNum = LevelLayout.rowCounts[levelId][5];
        int heroDNum = LevelLayout.rowCounts[levelId][6];

        // Each side's slot total adds the item, hero and enemy slots on that side; these slots
        // share the card row with the cards.
        int slotL = iL + hL + eL;
        int slotM = iM + hM + eM;
        int slotR = iR + hR + eR;

        // The card row and panel are built only if some card or slot count is positive. Otherwise
        // both stay null, and the null card row is still passed to the top panel and to the rows
        // further down.
        if (cL + cM + cR + slotL + slotM + slotR > 0) {
            particles.clear();
            particles.attach(board, 8);
            Layer cardLayer = particles.getLayer();
            cardPanel = new CardPanel(cL + cM + cR, 54);
            cardPanel.attachPointer(playerUnit);


            // The card row holds cards first and slots after them: with cards 1, 2 and 1 and three
            // slots, capacity is 7 and the split is 4 then 3.
            cardRow = new CardRow(cL + cM + cR + slotL + slotM + slotR, 57);
            cardRow.setWidth(worldWidth);
            cardRow.attachPointer(playerUnit);
            cardRow.attachCardPanel(cardPanel);
            cardRow.attachLayer(cardLayer);
            cardRow.setSplit(cL + cM + cR, slotL + slotM + slotR);
            cardRow.setCounts(cL, cM, cR);
            // Card panel and card row hold references to each other, and the player unit is
            // attached to both as their pointer.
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
            // The item row attaches the card row when any slot of any kind exists, while the hero
            // and enemy rows below test only their own three slot counts.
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

        // Unlike the optional rows, the shot pool is always built, with 10 entries reset before it
        // is added.
        enemyShots = new SlotPool(10, 64);
        enemyShots.resetAll();
        addLayer(enemyShots);

        // particles2 and seekers exist only when a hero count is non-zero, and each hero block
        // below runs only when its own count is non-zero, so neither is used while null.
        if (heroANum + heroBNum + heroCNum + heroDNum > 0) {
            particles2 = new ParticleLayer(board.getHeight());
            // The seeker group reserves five entries per hero of any type, so hero counts of 2, 1,
            // 0 and 0 give 15.
            seekers = new SeekerGroup((heroANum + heroBNum + heroCNum + heroDNum) * 5, 65);
            seekers.resetAll();
            seekers.attachPointer(playerUnit);
            addLayer(seekers);
        }

        if (heroANum > 0) {
            // Each hero type attaches the second particle layer to the board with its own index, 9
            // to 12, before taking the layer it returns.
            particles2.attach(board, 9);
            heroA = new HeroTypeOne(heroANum, 57);
            heroA.attachLayer(particles2.getLayer());
            heroA.setY(worldHeight - tileLayer.getHeight());
            heroA.attachSeekers(seekers);
            heroA.spawnHeroA();
            addLayer(heroA);
        }

        if (heroBNum > 0) {
            particles2.attach(board, 10);
            heroB = new HeroBActor(heroBNum, 57);
            heroB.attachLayer(particles2.getLayer());
            heroB.setY(worldHeight - tileLayer.getHeight());
            heroB.attachSeekers(seekers);
            heroB.setupHero();
            addLayer(heroB);
        }

        if (heroCNum > 0) {
            particles2.attach(board, 11);
            heroC = new HeroTypeTwo(heroCNum, 57);
            heroC.attachLayer(particles2.getLayer());
            heroC.setY(worldHeight - tileLayer.getHeight());
            heroC.attachSeekers(seekers);
            heroC.spawnHeroC();
            addLayer(heroC);
        }

        if (heroDNum > 0) {
            // The hero D count is printed to standard output each time a level with such heroes is
            // built.
            System.out.println(new StringBuffer().append("heroDNum  : ").append(heroDNum).toString());
            particles2.attach(board, 12);
            heroD = new HeroDActor(heroDNum, 57);
            // Unlike the other heroes, heroD is drawn on the overlay rather than the layer.
            heroD.attachLayer(particles2.getOverlay());
            heroD.setY(worldHeight - tileLayer.getHeight());
            heroD.attachSeekers(seekers);
            heroD.setup();
            addLayer(heroD);
        }

        host.refresh();

        // The effect pool holds half as many pieces as the top panel has places, so the top panel
        // must be built before the effect pool.
        int hdH = topPanel.getHeight();

        // The size is half the top panel height under integer division, so an odd height such as
        // 55 gives 27.
        effectPool = new PieceGrid(hdH / 2, 55);
        effectPool.reset();
        addLayer(effectPool);

        // Cross-wiring waits until every part exists, because the effect pool is created last and
        // each hero is linked to all four hero fields.
        playerUnit.attachScreen(hudLayer);
        enemyShots.attachPointer(playerUnit);

        topPanel.attachPointer(playerUnit);
        topPanel.attachEffectPool(effectPool);
        topPanel.attachCardRow(cardRow);
        // attachCardRow is called here whatever the slot counts, so each built row ends up holding
        // the card row, which is null when the card block above was skipped.
        if (itemNum > 0) {
            itemRow.attachPointer(playerUnit);
            itemRow.setEffects(enemyShots);
            itemRow.attachEffectPool(effectPool);
            itemRow.attachCardRow(cardRow);
        }

        if (heroNum > 0) {
            heroRow.attachPointer(playerUnit);
            heroRow.setEffects(enemyShots);
            heroRow.attachEffectPool(effectPool);
            heroRow.attachCardRow(cardRow);
        }

        if (enemyNum > 0) {
            enemyRow.attachPointer(playerUnit);
            enemyRow.setEffects(enemyShots);
            enemyRow.attachEffectPool(effectPool);
            enemyRow.attachCardRow(cardRow);
        }

        if (heroANum > 0) {
            heroA.attachPointer(playerUnit);
            heroA.attachEffectPool(effectPool);
            // Every hero gets all four references, and any of them can be null when its count is
            // zero.
            heroA.linkWith(heroA, heroB, heroC, heroD);
        }

        if (heroBNum > 0) {
            heroB.attachPointer(playerUnit);
            heroB.attachEffectPool(effectPool);
            heroB.linkWith(heroA, heroB, heroC, heroD);
        }

        if (heroCNum > 0) {
            heroC.attachPointer(playerUnit);
            heroC.attachEffectPool(effectPool);
            heroC.linkWith(heroA, heroB, heroC, heroD);
        }
        if (heroDNum > 0) {
            heroD.attachPointer(playerUnit);
            heroD.attachEffectPool(effectPool);
            heroD.linkWith(heroA, heroB, heroC, heroD);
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
     * topPanel, board and effectPool always exist after buildLevel, so only the optional parts are
     * checked for null.
     */
    public void showResultPanels() {
        // The base screen's panels are handled first, then each part that exists is paused, in the
        // same order that update scrolls them.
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
        if (enemyShots != null) {
            enemyShots.setPaused(true);
        }
        if (cardRow != null) {
            cardRow.setPaused(true);
        }
        if (cardPanel != null) {
            cardPanel.setPaused(true);
        }
        if (heroA != null) {
            heroA.setPaused(true);
        }
        if (heroB != null) {
            heroB.setPaused(true);
        }
        if (heroC != null) {
            heroC.setPaused(true);
        }
        if (heroD != null) {
            heroD.setPaused(true);
        }
        if (seekers != null) {
            seekers.setPaused(true);
        }
        board.setPaused(true);
        effectPool.setPaused(true);
    }

    public void hideResultPanels() {
        // Mirrors showResultPanels, clearing the pause flag on the same parts in the same order.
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
        if (enemyShots != null) {
            enemyShots.setPaused(false);
        }
        if (cardRow != null) {
            cardRow.setPaused(false);
        }
        if (cardPanel != null) {
            cardPanel.setPaused(false);
        }
        if (heroA != null) {
            heroA.setPaused(false);
        }
        if (heroB != null) {
            heroB.setPaused(false);
        }
        if (heroC != null) {
            heroC.setPaused(false);
        }
        if (heroD != null) {
            heroD.setPaused(false);
        }
        if (seekers != null) {
            seekers.setPaused(false);
        }
        board.setPaused(false);
        effectPool.setPaused(false);
    }

    public void pauseGame() {
        // Pausing is ignored while the score, menu or result panel is up, so a pause cannot stack
        // on an end-of-level panel; the pause panel itself is not tested here.
        if (!scorePanel.isVisible() && !menuPanel.isVisible() && !resultPanel.isVisible()) {
            super.pauseGame();
            showResultPanels();
        }
    }

    public void resumeGame() {
        // Resuming always unpauses every part, whichever panel is showing.
        super.resumeGame();
        hideResultPanels();
    }

    protected void onLose() {
        // The visibility test makes this act once: later calls while the menu panel is up do
        // nothing.
        if (!menuPanel.isVisible()) {
            showResultPanels();
            menuPanel.setVisible(true);
        }
    }

    protected void onWin() {
        // Acts once per showing of the score panel: it pauses all parts, fills the panel from the
        // player's score, the level theme and the elapsed time, shows it, and caps the saved star
        // total at 999.
        if (!scorePanel.isVisible()) {
            showResultPanels();
            scorePanel.setScore(playerUnit.getScore());
            scorePanel.setTheme(levelTheme);
            scorePanel.setStars(elapsedTime);

            scorePanel.setVisible(true);
            if (SaveData.stars0 > 999) {
                SaveData.stars0 = 999;
            }
        }
    }

    public void update() {
        super.update();

        // Once finished is set, the base update still runs but no part scrolls and no input is
        // handled.
        if (finished) return;
        // The camera position is read once so every part scrolls to the same point this frame.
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
        if (enemyShots != null) {
            enemyShots.scrollTo(cameraX, cameraY);
        }
        if (cardRow != null) {
            cardRow.scrollTo(cameraX, cameraY);
        }
        if (cardPanel != null) {
            cardPanel.scrollTo(cameraX, cameraY);
        }
        if (heroA != null) {
            heroA.scrollTo(cameraX, cameraY);
        }
        if (heroB != null) {
            heroB.scrollTo(cameraX, cameraY);
        }
        if (heroC != null) {
            heroC.scrollTo(cameraX, cameraY);
        }
        if (heroD != null) {
            heroD.scrollTo(cameraX, cameraY);
        }
        if (seekers != null) {
            seekers.scrollTo(cameraX, cameraY);
        }
        board.scrollTo(cameraX, cameraY);
        effectPool.scrollTo(cameraX, cameraY);

        // Input goes to the first visible panel in the order result, pause, score, menu; only when
        // none is visible do touch and direction-pad input reach the level.
        if (resultPanel.isVisible()) {
            resultPanel.handleInput(input);
            int choice = resultPanel.getSelected();
            // Choice 0 on the result panel resumes the game and then hides the panel; other
            // choices leave it up.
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
            // Both score choices save progress first; 0 then switches scene and 1 calls
            // advanceLevel.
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

        // The parts were scrolled to the camera position read before this call, so they follow
        // this frame's camera move only on the next frame.
        scrollToPlayer();
    }
}
