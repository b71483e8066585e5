/*
 * Builds one game level: loadContent creates the map view, a slot panel and a set of layers whose
 * presence and sizes come from StageData rows for the current stage. It then wires those layers to
 * the shared world, grid, preview and block layer. freeze and unfreeze pause or resume each layer
 * that exists. tick moves every layer with the view, then sends input to the first visible dialog
 * (help, pause menu, result, fail) or else to play. Seven progress steps are declared: five in
 * loadContent, one in loadExtras and one in loadFinish.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends BaseScreen {
   private PieceGrid grid;
   private MainLayer mainLayer;
   private GhostLayer ghost;
   private LineLayer lineFx;
   private LevelLayer levelFx;
   private PreviewLayer preview;
   private BlockLayer blocks;
   private SideLayer sideBlocks;
   private HeroLayerA pieceI;
   private HeroLayerB pieceJ;
   private HeroLayerC pieceK;
   private HeroLayerD pieceL;
   private SharedLayer sharedPieces;
   private SlotLocator locator;
   private SlotPanel panel;

   public GameScreen() {
      worldWidth = 880;
      worldHeight = 352;
      // With the world 880 wide, the view starts at x = (880 - 176) / 2 = 352.
      viewX = (worldWidth - 176) / 2;
      progress.setTotalSteps(7);
   }

   protected void paint(Graphics graphics) {
      super.paint(graphics);
   }

   protected void loadContent() {
      super.loadContent();
      viewConfig.setFollow(false);
      viewConfig.setSpeed(100);
      viewConfig.setOffsetY(0);
      viewConfig.setOffsetX(0);
      mapView = new MapView(worldWidth, worldHeight, 51, false);
      mapView.initialize();
      mapView.setLevel(levelIndex);
      mapView.setConfig(viewConfig);
      addLayer(mapView);
      // The second scroll limit is a third of the ground level, so a ground level of 300 gives
      // 100.
      scrollLimits[1] = mapView.getGroundLevel() / 3;
      scroller.setRange(mapView.getGroundLevel());
      scroller.reset();
      panel = new SlotPanel(stage, resources, 5, 52);
      panel.setBottom(worldHeight - hud.getHeight());
      addLayer(panel);
      // areaBuilder is reused for every area, so each area is built after a clear().
      areaBuilder.clear();
      areaBuilder.addSlot(panel, 4);
      Area mainArea = areaBuilder.build();
      int secondaryCount = StageData.layerCounts[stage][1];
      int tertiaryCount = StageData.layerCounts[stage][2];
      // The primary count takes whatever width is left once the other two are subtracted, and only
      // when the table entry is positive; a width of 10 with counts 2 and 3 gives 5, so mainLayer
      // is sized 10.
      int primaryCount = StageData.layerCounts[stage][0] > 0 ? areaBuilder.getWidth() - secondaryCount - tertiaryCount : 0;
      mainLayer = new MainLayer(primaryCount + secondaryCount + tertiaryCount, 55);
      mainLayer.setArea(mainArea);
      mainLayer.setWorldWidth(worldWidth);
      mainLayer.setCounts(primaryCount, secondaryCount, tertiaryCount);
      mainLayer.setBaseY(worldHeight - hud.getHeight());
      addLayer(mainLayer);
      progress.step();
      // unitCounts columns 0-2 are the block units, 3-5 ghost, 6-8 line and 9-11 level; for
      // layerCounts, the level count is in column 8 and the line count in column 9.
      int blockA = StageData.unitCounts[stage][0];
      int blockB = StageData.unitCounts[stage][1];
      int blockC = StageData.unitCounts[stage][2];
      int ghostA = StageData.unitCounts[stage][3];
      int ghostB = StageData.unitCounts[stage][4];
      int ghostC = StageData.unitCounts[stage][5];
      int lineA = StageData.unitCounts[stage][6];
      int lineB = StageData.unitCounts[stage][7];
      int lineC = StageData.unitCounts[stage][8];
      int levelA = StageData.unitCounts[stage][9];
      int levelB = StageData.unitCounts[stage][10];
      int levelC = StageData.unitCounts[stage][11];
      int ghostCount = StageData.layerCounts[stage][7];
      int lineCount = StageData.layerCounts[stage][9];
      int levelCount = StageData.layerCounts[stage][8];
      int heroACount = StageData.layerCounts[stage][3];
      int heroBCount = StageData.layerCounts[stage][4];
      int heroCCount = StageData.layerCounts[stage][5];
      int heroDCount = StageData.layerCounts[stage][6];
      // Each linked total adds the same column from the ghost, line and level groups; the block
      // layer is sized for its own blocks plus all linked ones.
      int linkedFirst = ghostA + lineA + levelA;
      int linkedSecond = ghostB + lineB + levelB;
      int linkedThird = ghostC + lineC + levelC;
      // When every block and linked count is zero, blocks and sideBlocks stay null, and those
      // nulls are what linkBlocks receives later.
      if (blockA + blockB + blockC + linkedFirst + linkedSecond + linkedThird > 0) {
         areaBuilder.clear();
         areaBuilder.addSlot(panel, 8);
         Area area = areaBuilder.build();
         sideBlocks = new SideLayer(blockA + blockB + blockC, 54);
         sideBlocks.setWorld(world);
         blocks = new BlockLayer(blockA + blockB + blockC + linkedFirst + linkedSecond + linkedThird, 57);
         blocks.setWorldWidth(worldWidth);
         blocks.setWorld(world);
         blocks.setSideLayer(sideBlocks);
         blocks.setArea(area);
         // The first part of the block layer holds the plain blocks and the second part holds the
         // linked units.
         blocks.setSplit(blockA + blockB + blockC, linkedFirst + linkedSecond + linkedThird);
         blocks.setCounts(blockA, blockB, blockC);
         // The side layer and block layer keep references to each other, so both are set before
         // either is added.
         sideBlocks.setBlockLayer(blocks);
         addLayer(blocks);
         addLayer(sideBlocks);
      }
      progress.step();
      if (ghostCount > 0) {
         areaBuilder.clear();
         areaBuilder.addSlot(panel, 5);
         Area area = areaBuilder.build();
         ghost = new GhostLayer(ghostCount, 56);
         // A positive linked total also made the condition above true, so blocks exists whenever
         // this branch links it.
         if (linkedFirst + linkedSecond + linkedThird > 0) {
            ghost.linkBlocks(blocks);
            ghost.setCounts(ghostA, ghostB, ghostC);
         }
         ghost.setArea(area);
         ghost.initialize();
         addLayer(ghost);
      }
      if (lineCount > 0) {
         areaBuilder.clear();
         areaBuilder.addSlot(panel, 6);
         Area area = areaBuilder.build();
         lineFx = new LineLayer(lineCount, 55);
         // Any positive line unit count also passed the block-layer condition above, so blocks is
         // not null here.
         if (lineA + lineB + lineC > 0) {
            lineFx.linkBlocks(blocks);
            lineFx.setCounts(lineA, lineB, lineC);
         }
         lineFx.setArea(area);
         lineFx.initialize();
         addLayer(lineFx);
      }
      if (levelCount > 0) {
         areaBuilder.clear();
         areaBuilder.addSlot(panel, 7);
         Area area = areaBuilder.build();
         levelFx = new LevelLayer(levelCount, 56);
         if (levelA + levelB + levelC > 0) {
            levelFx.linkBlocks(blocks);
            levelFx.setCounts(levelA, levelB, levelC);
         }
         levelFx.setArea(area);
         levelFx.initialize();
         addLayer(levelFx);
      }
      progress.step();
      preview = new PreviewLayer(10, 64);
      preview.initialize();
      addLayer(preview);
      // The locator and shared layer exist only when some hero count is positive; the shared layer
      // gets five slots per hero, so counts 2, 1, 0, 0 give 15.
      if (heroACount + heroBCount + heroCCount + heroDCount > 0) {
         locator = new SlotLocator(panel.getCapacity());
         sharedPieces = new SharedLayer((heroACount + heroBCount + heroCCount + heroDCount) * 5, 65);
         sharedPieces.initialize();
         sharedPieces.setWorld(world);
         addLayer(sharedPieces);
      }
      if (heroACount > 0) {
         // select has to run before getPositions, because the positions read next belong to the
         // slot passed here.
         locator.select(panel, 9);
         pieceI = new HeroLayerA(heroACount, 57);
         pieceI.setPositions(locator.getPositions());
         pieceI.setBaseY(worldHeight - hud.getHeight());
         pieceI.setShared(sharedPieces);
         pieceI.initialize();
         addLayer(pieceI);
      }
      if (heroBCount > 0) {
         locator.select(panel, 10);
         pieceJ = new HeroLayerB(heroBCount, 57);
         pieceJ.setPositions(locator.getPositions());
         pieceJ.setBaseY(worldHeight - hud.getHeight());
         pieceJ.setShared(sharedPieces);
         pieceJ.initialize();
         addLayer(pieceJ);
      }
      if (heroCCount > 0) {
         locator.select(panel, 11);
         pieceK = new HeroLayerC(heroCCount, 57);
         pieceK.setPositions(locator.getPositions());
         pieceK.setBaseY(worldHeight - hud.getHeight());
         pieceK.setShared(sharedPieces);
         pieceK.initialize();
         addLayer(pieceK);
      }
      if (heroDCount > 0) {
         System.out.println("heroDNum  : " + heroDCount);
         locator.select(panel, 12);
         pieceL = new HeroLayerD(heroDCount, 57);
         // Unlike the other three hero layers, this one takes its positions from getAltPositions.
         pieceL.setPositions(locator.getAltPositions());
         pieceL.setBaseY(worldHeight - hud.getHeight());
         pieceL.setShared(sharedPieces);
         pieceL.initialize();
         addLayer(pieceL);
      }
      progress.step();
      // The grid gets half of the main layer's capacity, with integer division, so 10 gives 5
      // slots.
      int capacity = mainLayer.getCapacity();
      grid = new PieceGrid(capacity / 2, 55);
      // reset fills every grid slot and may run only once, straight after construction.
      grid.reset();
      addLayer(grid);
      // This second pass runs after every layer exists, so preview, grid and blocks can be handed
      // between layers.
      world.setMap(mapView);
      preview.setWorld(world);
      mainLayer.setWorld(world);
      mainLayer.setGrid(grid);
      mainLayer.linkBlocks(blocks);
      if (ghostCount > 0) {
         ghost.setWorld(world);
         ghost.setPreview(preview);
         ghost.setGrid(grid);
         // linkBlocks is called here whether or not it was called during creation, and it may
         // receive null.
         ghost.linkBlocks(blocks);
      }
      if (lineCount > 0) {
         lineFx.setWorld(world);
         lineFx.setPreview(preview);
         lineFx.setGrid(grid);
         lineFx.linkBlocks(blocks);
      }
      if (levelCount > 0) {
         levelFx.setWorld(world);
         levelFx.setPreview(preview);
         levelFx.setGrid(grid);
         levelFx.linkBlocks(blocks);
      }
      if (heroACount > 0) {
         pieceI.setWorld(world);
         pieceI.setGrid(grid);
         // Each hero layer gets all four hero references, and any layer whose count is zero is
         // passed as null.
         pieceI.setHeroes(pieceI, pieceJ, pieceK, pieceL);
      }
      if (heroBCount > 0) {
         pieceJ.setWorld(world);
         pieceJ.setGrid(grid);
         pieceJ.setHeroes(pieceI, pieceJ, pieceK, pieceL);
      }
      if (heroCCount > 0) {
         pieceK.setWorld(world);
         pieceK.setGrid(grid);
         pieceK.setHeroes(pieceI, pieceJ, pieceK, pieceL);
      }
      if (heroDCount > 0) {
         pieceL.setWorld(world);
         pieceL.setGrid(grid);
         pieceL.setHeroes(pieceI, pieceJ, pieceK, pieceL);
      }
      progress.step();
   }

   protected void loadExtras() {
      progress.step();
   }

   protected void loadFinish() {
      super.loadFinish();
      progress.step();
   }

   /**
    * mainLayer, panel and grid are always created by loadContent; the other layers are created
    * only under conditions, so each one is null-checked.
    */
   public void freeze() {
      super.freeze();
      mainLayer.setPaused(true);
      if (ghost != null) {
         ghost.setPaused(true);
      }
      if (lineFx != null) {
         lineFx.setPaused(true);
      }
      if (levelFx != null) {
         levelFx.setPaused(true);
      }
      if (preview != null) {
         preview.setPaused(true);
      }
      if (blocks != null) {
         blocks.setPaused(true);
      }
      if (sideBlocks != null) {
         sideBlocks.setPaused(true);
      }
      if (pieceI != null) {
         pieceI.setPaused(true);
      }
      if (pieceJ != null) {
         pieceJ.setPaused(true);
      }
      if (pieceK != null) {
         pieceK.setPaused(true);
      }
      if (pieceL != null) {
         pieceL.setPaused(true);
      }
      if (sharedPieces != null) {
         sharedPieces.setPaused(true);
      }
      panel.setPaused(true);
      grid.setPaused(true);
   }

   public void unfreeze() {
      super.unfreeze();
      mainLayer.setPaused(false);
      if (ghost != null) {
         ghost.setPaused(false);
      }
      if (lineFx != null) {
         lineFx.setPaused(false);
      }
      if (levelFx != null) {
         levelFx.setPaused(false);
      }
      if (preview != null) {
         preview.setPaused(false);
      }
      if (blocks != null) {
         blocks.setPaused(false);
      }
      if (sideBlocks != null) {
         sideBlocks.setPaused(false);
      }
      if (pieceI != null) {
         pieceI.setPaused(false);
      }
      if (pieceJ != null) {
         pieceJ.setPaused(false);
      }
      if (pieceK != null) {
         pieceK.setPaused(false);
      }
      if (pieceL != null) {
         pieceL.setPaused(false);
      }
      if (sharedPieces != null) {
         sharedPieces.setPaused(false);
      }
      panel.setPaused(false);
      grid.setPaused(false);
   }

   public void pause() {
      // While the result, fail or help dialog is showing, pause does nothing; those dialogs
      // already froze the layers when they were shown.
      if (!resultDialog.isVisible() && !failDialog.isVisible() && !helpDialog.isVisible()) {
         super.pause();
         freeze();
      }
   }

   public void resume() {
      super.resume();
      unfreeze();
   }

   protected void showDefeat() {
      // The visibility check means repeated defeat calls freeze the layers and show the dialog
      // only once.
      if (!failDialog.isVisible()) {
         freeze();
         failDialog.setVisible(true);
      }
   }

   protected void showVictory() {
      if (!resultDialog.isVisible()) {
         freeze();
         resultDialog.setScore(world.getScore());
         resultDialog.setLevel(levelIndex);
         resultDialog.setTime(elapsedTime);
         resultDialog.setVisible(true);
         // Points are capped after the dialog is filled, so 1200 becomes 999.
         if (PlayerData.points > 999) {
            PlayerData.points = 999;
         }
      }
   }

   public void tick() {
      super.tick();
      // During a transition the tick skips layer updates, input handling and the screen refresh.
      if (transitioning) {
         return;
      }
      mainLayer.updateView(viewX, viewY);
      if (ghost != null) {
         ghost.updateView(viewX, viewY);
      }
      if (lineFx != null) {
         lineFx.updateView(viewX, viewY);
      }
      if (levelFx != null) {
         levelFx.updateView(viewX, viewY);
      }
      if (preview != null) {
         preview.updateView(viewX, viewY);
      }
      if (blocks != null) {
         blocks.updateView(viewX, viewY);
      }
      if (sideBlocks != null) {
         sideBlocks.updateView(viewX, viewY);
      }
      if (pieceI != null) {
         pieceI.updateView(viewX, viewY);
      }
      if (pieceJ != null) {
         pieceJ.updateView(viewX, viewY);
      }
      if (pieceK != null) {
         pieceK.updateView(viewX, viewY);
      }
      if (pieceL != null) {
         pieceL.updateView(viewX, viewY);
      }
      if (sharedPieces != null) {
         sharedPieces.updateView(viewX, viewY);
      }
      panel.updateView(viewX, viewY);
      grid.updateView(viewX, viewY);
      // Only one input target runs per tick, in this order: help, pause menu, result, fail, then
      // normal play.
      if (helpDialog.isVisible()) {
         helpDialog.update(input);
         if (helpDialog.getSelection() == 0) {
            resume();
            helpDialog.setVisible(false);
         }
      } else if (pauseMenu.isVisible()) {
         pauseMenu.update(input);
         int selection = pauseMenu.getSelection();
         if (selection == 0) {
            resume();
         } else if (selection == 1) {
            Game.navigator.switchTo((short) 12);
         }
      } else if (resultDialog.isVisible()) {
         resultDialog.update(input);
         int selection = resultDialog.getSelection();
         if (selection == 0) {
            // Progress is saved before either way of leaving the result dialog.
            saveProgress();
            Game.navigator.switchTo((short) 13);
         } else if (selection == 1) {
            saveProgress();
            nextStage();
         }
      } else if (failDialog.isVisible()) {
         failDialog.update(input);
         if (failDialog.getSelection() == 0) {
            Game.navigator.switchTo((short) 12);
         }
      } else {
         handleKeys();
         // Soft-key selection 0 pauses the game, which also freezes every layer.
         if (softKeys.getSelection() == 0) {
            pause();
         }
      }
      refreshScreen();
   }
}
