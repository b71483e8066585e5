/*
 * Shows three upgrade tracks of up to three levels each and buys levels with SaveData.stars0.
 * Tracks 0, 1 and 2 read SaveData.stars2, stars1 and stars3. A level's price is UpgradeCosts.costs
 * at the track's current level. buildScreen must run before refreshUi, because refreshUi loads the
 * popups that buildScreen creates. refreshUi in turn creates infoText, which paint and update
 * need. Keys and pointer move selected, and refreshOptions recomputes selectedCost and canEquip.
 * Each update, a picked option opens confirmPopup, and confirming with enough funds calls
 * purchase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class UpgradeScreen extends BaseScreen {

	private int[] buttonRects;
	private int[] layout;
	private int[] leftHits;
	private int[] midHits;
	private int[] rightHits;
	private int[] iconRects;
	private int[] panelRect;
	private int[] textRect;
	private OptionGroup optionGroup;

	private int firstSlotIndex;
	private int optionBaseIndex;
	private int stageIndex;
	private TextBox infoText;

	private int selected;

	private int selectedCost;
	private boolean canEquip;

	private final int ROW_COUNT = 5;
	private int[] pickRects;

	private ConfirmPopup confirmPopup;
	private InfoPopup infoPopup;

	private boolean dragging;
	private int lastAvailable;

	public UpgradeScreen(int layoutId) {
		allocSlots(20);
		setLayer(layoutId);
		initArrays();
	}

	/**
	 * Each layout array holds records of five ints. buttonRects holds nine of them, one per level
	 * indicator.
	 */
	private void initArrays() {
		buttonRects = new int[15 * 3];
		layout = new int[3 * ROW_COUNT];
		leftHits = new int[4];
		midHits = new int[4];
		rightHits = new int[4];
		iconRects = new int[3 * 5];
		panelRect = new int[5];
		textRect = new int[5];
		pickRects = new int[5 * 3];

		selected = 0;
		selectedCost = 0;
		dragging = false;
	}

	@Override
	public void buildScreen() {
		// loadLayout reads its rectangles from the data of the second backdrop sprite.
		addSprite(6180, 6160, 10, 120, 200);
		addSprite(6163, 6144, 0, 120, 200);
		loadLayout(spriteCount - 1);

		// Indicators are grouped three per track: firstSlotIndex plus 0 to 2 for track 0, plus 3
		// to 5 for track 1, plus 6 to 8 for track 2.
		firstSlotIndex = spriteCount;
		for (int i = 0; i < 3 * 3; i++) {
			addSprite(6163, 6144, 1, buttonRects[i * ROW_COUNT], buttonRects[i * ROW_COUNT + 1]);
		}

		optionBaseIndex = spriteCount;
		for (int i = 0; i < 3; i++) {
			addSprite(6163, 6144, 5, pickRects[i * 5], pickRects[i * 5 + 1]);
		}

		stageIndex = spriteCount;
		addSprite(6181, 6161, 0, panelRect[0] + panelRect[2] / 2, panelRect[1] + panelRect[3] / 2);

		updateStage();
		// Options
		optionGroup = new OptionGroup(3, getLayer() + 1, 0);
		// Every option uses the first four ints of its icon record. fIdx is overwritten between
		// addOption calls.
		int[] eIdx = { 3, 1, 2 };
		int[] fIdx = { iconRects[0], iconRects[1], iconRects[2], iconRects[3] };

		optionGroup.addOption(6163, 6144, eIdx, fIdx, 0, 0);
		fIdx[0] = iconRects[0 + 5];
		fIdx[1] = iconRects[1 + 5];
		fIdx[2] = iconRects[2 + 5];
		fIdx[3] = iconRects[3 + 5];
		optionGroup.addOption(6163, 6144, eIdx, fIdx, 0, 0);
		fIdx[0] = iconRects[0 + 5 * 2];
		fIdx[1] = iconRects[1 + 5 * 2];
		fIdx[2] = iconRects[2 + 5 * 2];
		fIdx[3] = iconRects[3 + 5 * 2];
		optionGroup.addOption(6163, 6144, eIdx, fIdx, 0, 0);

		confirmPopup = new ConfirmPopup(getLayer() + 4);
		confirmPopup.setVisible(false);
		confirmPopup.build();
		infoPopup = new InfoPopup(getLayer() + 5);
		infoPopup.setVisible(false);
		infoPopup.build();

		refreshSlots();
	}

	private void loadLayout(int dataId) {
		loadRects(dataId, buttonRects, 0);
		loadRects(dataId, iconRects, 1);
		loadRects(dataId, pickRects, 2);
		loadRects(dataId, textRect, 3);
		loadRects(dataId, panelRect, 4);
		loadRects(dataId, layout, 5);

		// Each hit box is the first four ints of a five-int layout record.
		for (int i = 0; i < 4; i++) {
			leftHits[i] = layout[i];
			midHits[i] = layout[i + 5];
			rightHits[i] = layout[i + 5 * 2];
		}
	}

	@Override
	public void refreshUi() {
		confirmPopup.load();
		infoPopup.setMessage(GameEngine.resources.getText(52));

		infoText = new TextBox();
		infoText.allocItems(2);
		infoText.setLayer(getLayer() + 2);
		infoText.setItemLayer(0, 1);
		// Item 0 shows the balance and item 1 the selected cost; refreshOptions repositions item
		// 1.
		infoText.addItem(" " + SaveData.stars0, textRect[0], textRect[1], textRect[2], textRect[3]);
		infoText.setItemLayer(1, 1);
		infoText.addItem("0", textRect[0], textRect[1], textRect[2], textRect[3]);

		refreshOptions();
		// With no track left below level 3, every option sprite is reset to animation 0.
		if (countAffordable() == 0) {
			for (int i = optionBaseIndex; i < optionBaseIndex + 3; i++) {
				setAnimation(i, 0);
			}
		} else if (countAffordable() < 3) {
			selected = lastAvailable;
			refreshOptions();
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		optionGroup.paint(g);
		infoText.paint(g);
		confirmPopup.paint(g);
		infoPopup.paint(g);
	}

	/**
	 * This also reads costs at level 3 for a maxed track, so the table needs at least four
	 * entries. A maxed track is disabled and its cost text is blank.
	 */
	private void refreshOptions() {
		for (int i = 0; i < 3; i++) {
			if (i == selected) {
				canEquip = true;
				switch (selected) {
					case 0:
						selectedCost = UpgradeCosts.costs[SaveData.stars2];
						if (SaveData.stars2 == 3) {
							canEquip = false;
						}
						break;
					case 1:
						selectedCost = UpgradeCosts.costs[SaveData.stars1];
						if (SaveData.stars1 == 3) {
							canEquip = false;
						}
						break;
					case 2:
						selectedCost = UpgradeCosts.costs[SaveData.stars3];
						if (SaveData.stars3 == 3) {
							canEquip = false;
						}
						break;
				}
				setAnimation(optionBaseIndex + i, 5);
				if (canEquip) {
					optionGroup.enable(i);
					int cost[] = optionGroup.getZone(i, 3);
					infoText.setItem(1, "" + selectedCost, cost[0], cost[1], cost[2]);
				} else {
					optionGroup.disable(i);
					int cost[] = optionGroup.getZone(i, 3);
					infoText.setItem(1, "", cost[0], cost[1], cost[2]);
				}
			} else {
				optionGroup.disable(i);
				setAnimation(optionBaseIndex + i, 0);
			}
		}
	}

	/**
	 * Indicator i shows animation 1 while i is below the track's level, otherwise 4. At level 2
	 * that gives 1, 1, 4.
	 */
	private void refreshSlots() {
		for (int i = 0; i < 3; i++) {
			if (i <= SaveData.stars2 - 1) {
				setAnimation(firstSlotIndex + i, 1);
			} else {
				setAnimation(firstSlotIndex + i, 4);
			}

			if (i <= SaveData.stars1 - 1) {
				setAnimation(firstSlotIndex + 3 + i, 1);
			} else {
				setAnimation(firstSlotIndex + 3 + i, 4);
			}

			if (i <= SaveData.stars3 - 1) {
				setAnimation(firstSlotIndex + 6 + i, 1);
			} else {
				setAnimation(firstSlotIndex + 6 + i, 4);
			}
		}
	}

	/**
	 * Does not check the balance; updatePopups checks it before calling. The cost is read before
	 * the level increments, and the balance is saved afterwards.
	 */
	private void purchase(int slot) {
		switch (slot) {
			case 0:
				if (SaveData.stars2 < 3) {
					SaveData.stars0 -= UpgradeCosts.costs[SaveData.stars2];
					SaveData.stars2++;
				}
				break;
			case 1:
				if (SaveData.stars1 < 3) {
					SaveData.stars0 -= UpgradeCosts.costs[SaveData.stars1];
					SaveData.stars1++;
				}
				break;
			case 2:
				if (SaveData.stars3 < 3) {
					SaveData.stars0 -= UpgradeCosts.costs[SaveData.stars3];
					SaveData.stars3++;
				}
				break;
		}

		infoText.setItem(0, " " + SaveData.stars0, textRect[0], textRect[1], textRect[2], textRect[3]);
		GameEngine.saveData.saveOne(0);
		refreshSlots();
		updateStage();
	}

	/**
	 * Total levels range from 0 to 9. A total of 5 gives animation 1, and totals of 3 or less
	 * leave the stage sprite unchanged.
	 */
	private void updateStage() {
		int count = SaveData.stars2 + SaveData.stars1 + SaveData.stars3;
		if (count > 7) {
			setAnimation(stageIndex, 3);
		} else if (count > 5) {
			setAnimation(stageIndex, 2);
		} else if (count > 3) {
			setAnimation(stageIndex, 1);
		}
	}

	/**
	 * Runs every update while no popup is shown.
	 */
	private void handleOptionPick() {
		int chosen = optionGroup.getChoice();
		if (chosen != -1) {
			confirmPopup.setVisible(true);
		}
	}

	/**
	 * Counts tracks still below level 3. The checks run from track 2 down to 0, so lastAvailable
	 * ends on the lowest one.
	 */
	private int countAffordable() {
		int count = 0;
		if (SaveData.stars3 < 3) {
			lastAvailable = 2;
			count++;
		}
		if (SaveData.stars1 < 3) {
			lastAvailable = 1;
			count++;
		}
		if (SaveData.stars2 < 3) {
			lastAvailable = 0;
			count++;
		}
		return count;

	}

	/**
	 * With two tracks open, a step that lands on a maxed track steps again. For example, from 0
	 * with track 1 maxed, the selection moves to 2. With none open, the selection stays put.
	 */
	private void moveNextSelection() {
		if (countAffordable() == 3) {
			selectNext();
		} else if (countAffordable() == 2) {
			selectNext();
			if (canAfford(selected)) {
				selectNext();
			}
		} else if (countAffordable() == 1) {
			selected = lastAvailable;
		}
		refreshOptions();
	}

	private void movePrevSelection() {
		if (countAffordable() == 3) {
			selectPrevious();
		} else if (countAffordable() == 2) {
			selectPrevious();
			if (canAfford(selected)) {
				selectPrevious();
			}
		} else if (countAffordable() == 1) {
			selected = lastAvailable;
		}
		refreshOptions();
	}

	private void selectNext() {
		selected++;
		if (selected >= 3) {
			selected = 0;
		}
	}

	private void selectPrevious() {
		selected--;
		if (selected < 0) {
			selected = 2;
		}
	}

	/**
	 * Returns true when the track is at level 3 or above, and for any index outside 0 to 2.
	 */
	private boolean canAfford(int slot) {
		boolean purchasable = true;
		switch (slot) {
			case 0:
				if (SaveData.stars2 < 3) {
					purchasable = false;
				}
				break;
			case 1:
				if (SaveData.stars1 < 3) {
					purchasable = false;
				}
				break;
			case 2:
				if (SaveData.stars3 < 3) {
					purchasable = false;
				}
				break;
		}
		return purchasable;
	}

	@Override
	public void onKey(KeyInput key) {
		// An open popup takes all key input.
		if (confirmPopup.isVisible()) {
			confirmPopup.onKey(key);
			return;
		}

		if (infoPopup.isVisible()) {
			infoPopup.onKey(key);
			return;
		}

		if (key.isPressed(14)) {
			movePrevSelection();
		} else if (key.isPressed(17)) {
			moveNextSelection();
		} else if (key.isPressed(18)) {
			if (canEquip) {
				optionGroup.press(selected);
			}
		}

		if (key.isReleased(18)) {
			if (canEquip) {
				optionGroup.click(selected);
			}
		}
	}

	@Override
	public void onPointer(PointerInput pointer) {
		if (confirmPopup.isVisible()) {
			confirmPopup.onPointer(pointer);
			return;
		}

		if (infoPopup.isVisible()) {
			infoPopup.onPointer(pointer);
			return;
		}

		// Releases are handled before presses in the same event. Touching a track's hit box
		// selects that track only if it is below level 3.
		if (pointer.released[0]) {
			if (pointer.isInside(leftHits, 0) && SaveData.stars2 < 3) {
				selected = 0;
				refreshOptions();
			} else if (pointer.isInside(midHits, 0) && SaveData.stars1 < 3) {
				selected = 1;
				refreshOptions();
			} else if (pointer.isInside(rightHits, 0) && SaveData.stars3 < 3) {
				selected = 2;
				refreshOptions();
			}

			// A release clicks only when the press began on the selected option and the pointer is
			// still inside it.
			if (dragging) {
				if (pointer.isInside(optionGroup.getBounds(0), 0) && selected == 0 && SaveData.stars2 < 3) {
					optionGroup.click(0);
				} else if (pointer.isInside(optionGroup.getBounds(1), 0) && selected == 1 && SaveData.stars1 < 3) {
					optionGroup.click(1);
				} else if (pointer.isInside(optionGroup.getBounds(2), 0) && selected == 2 && SaveData.stars3 < 3) {
					optionGroup.click(2);
				}
				dragging = false;
			}

		}

		if (pointer.pressed[0]) {
			if (pointer.isInside(optionGroup.getBounds(0), 0) && selected == 0 && SaveData.stars2 < 3) {
				dragging = true;
				optionGroup.press(0);
			} else if (pointer.isInside(optionGroup.getBounds(1), 0) && selected == 1 && SaveData.stars1 < 3) {
				dragging = true;
				optionGroup.press(1);
			} else if (pointer.isInside(optionGroup.getBounds(2), 0) && selected == 2 && SaveData.stars3 < 3) {
				dragging = true;
				optionGroup.press(2);
			}
		}

		// While dragging, the option stays pressed inside its bounds and is cancelled outside
		// them.
		if (pointer.dragged[0]) {
			if (dragging) {
				if (selected == 0 && SaveData.stars2 < 3) {
					if (pointer.isInside(optionGroup.getBounds(0), 0)) {
						optionGroup.press(0);
					} else {
						optionGroup.cancel(0);
					}
				} else if (selected == 1 && SaveData.stars1 < 3) {
					if (pointer.isInside(optionGroup.getBounds(1), 0)) {
						optionGroup.press(1);
					} else {
						optionGroup.cancel(1);
					}
				} else if (selected == 2 && SaveData.stars3 < 3) {
					if (pointer.isInside(optionGroup.getBounds(2), 0)) {
						optionGroup.press(2);
					} else {
						optionGroup.cancel(2);
					}
				}
			}
		}
	}

	@Override
	public void update() {
		super.update();

		optionGroup.update();
		infoText.update();
		confirmPopup.update();
		infoPopup.update();

		updatePopups();
	}

	private void updatePopups() {

		if (confirmPopup.isVisible()) {
			// 0 confirms the purchase and 1 declines it; any other value keeps the popup open.
			// Short funds swap in the info popup instead.
			switch (confirmPopup.getSelection()) {
				case 0:
					confirmPopup.setVisible(false);
					if (SaveData.stars0 >= selectedCost) {
						purchase(selected);
						refreshOptions();
					} else {
						confirmPopup.setVisible(false);
						infoPopup.setVisible(true);
						break;
					}
					break;
				case 1:
					confirmPopup.setVisible(false);
					break;
			}
		} else if (infoPopup.isVisible()) {
			switch (infoPopup.getSelection()) {
				case 0:
					infoPopup.setVisible(false);
					break;
			}
		} else {
			handleOptionPick();
		}
	}
}
