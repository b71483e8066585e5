package unnamed;

/**
 * The cleared-level panel: a title, the score and the stars won, and the buttons 0 leave and 1
 * next. The last level offers no next, and its title says it is the last.
 */
public class ScorePanel extends PausePanel {
    private int levelIndex, score, bonus, stars;

    public ScorePanel(int layer, int levelIndex) {
        super(layer);
        this.levelIndex = levelIndex;
    }

    /** Builds the panel; a stage's final level has its own title. */
    public void setFinalLevel(boolean finalLevel) {
        boolean last = levelIndex == LevelLayout.levelInfo.length - 1;
        addText(GameEngine.resources.getText(last ? 67 : finalLevel ? 66 : 63), 140);
        addText("", 170);
        addText("", 195);
        addButtons(last ? 1 : 2);
        addLabel(70, 0);
        if (!last) {
            addLabel(69, 1);
        }
    }

    public void setTheme(int theme) {
        color = 0x203050 + theme * 0x200000;
    }

    public void setScore(int score) {
        this.score = score;
        show();
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
        show();
    }

    /** The level's time in ms gives 3 stars under a minute, 2 under two, else 1; they are banked. */
    public void setStars(int time) {
        stars = time < 60000 ? 3 : time < 120000 ? 2 : 1;
        SaveData.stars0 += stars;
        show();
    }

    /** The score with the bonus: the level's best score. */
    public int getScore() {
        return score + bonus;
    }

    private void show() {
        texts.setItemText(1, GameEngine.resources.getText(64) + " " + getScore());
        texts.setItemText(2, GameEngine.resources.getText(65) + " " + stars);
    }
}
