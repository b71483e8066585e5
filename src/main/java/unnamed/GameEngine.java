/*
 * Runs the current scene and draws it into a 240 by 400 area centred on the platform canvas. The
 * constructor publishes itself and the shared services through static fields that other code
 * reads. setScene arms a one-shot init, so the next update calls the scene's init instead of its
 * update, and render draws nothing until that has run. Each render shifts the graphics origin by
 * the layout offset, paints the scene and then the canvas frame, and shifts back. destroy clears
 * the static state and flags the layout to be worked out again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameEngine {

    public static Platform canvas; // 画布

    public static Scene scene; // 当前场景
    public static ResourceStore resources; // 运行期数据存储
    public static AssetLoader saveData;
    private boolean paused; // 暂停标志
    public static boolean needsLayout; // 布局刷新标志
    public static int offsetX; // 画布起点 X。视图边大于画布时为正。
    public static int offsetY; // 画布起点 Y。视图边大于画布时为正。
    public static GameEngine instance = null;
    public static java.util.Random random;
    private boolean needsInit; // 标记场景首次update前需要 init 的时机
    public static int pendingScene;

    public GameEngine(Platform canvas) {
        this.canvas = canvas;
        random = new java.util.Random(System.currentTimeMillis());
        resources = new ResourceStore();
        instance = this;
        paused = false;
        GameEngine.needsLayout = true;
        pendingScene = -1;
        needsInit = false;
    }

    public static GameEngine getInstance() {
        return instance;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
        needsInit = true;
    }

    public void update() {
        if (paused || scene == null) {
            return;
        }
        if (needsInit) {
            // The frame that runs init does not also run update, so the scene's first update comes
            // one frame later.
            scene.init();
            needsInit = false;
        } else {
            scene.update();
        }
    }

    public static int nextRandom() {
        // Callers take this value modulo a size to pick an index, as the wave spawner does.
        return java.lang.Math.abs(random.nextInt());
    }

    public void pause() {
        paused = true;
        if (scene != null) {
            scene.pause();
        }
    }

    public void resume() {
        paused = false;
        if (scene != null) {
            scene.resume();
        }
    }

    public void hide() {
        if (scene != null) {
            scene.hide();
        }
    }

    /**
     * 游戏主渲染流程
     *
     */
    public void render(Graphics g) {
        // A scene set this frame is drawn once its init has run on the next update.
        if (needsInit) {
            return;
        }

        // 绘图起点平移
        applyLayout(g);

        // 场景绘制
        scene.paint(g);

        // 标准画布绘制
        canvas.paintFrame(g);

        // 恢复绘图起点
        g.translate(-offsetX, -offsetY);
    }

    /**
     * Offsets are recomputed only while needsLayout is set, and the whole canvas is painted black
     * that one time so the bars around the centred area stay filled. For example, a 320 by 480
     * canvas gives offsets of 40 and 40.
     */
    private boolean applyLayout(Graphics g) {
        if (GameEngine.needsLayout) {
            GameEngine.needsLayout = false;

            int vw = canvas.getWidth();
            int vh = canvas.getHeight();

            // 背景黑边
            g.setColor(0);
            g.setClip(0, 0, vw, vh);
            g.fillRect(0, 0, vw, vh);

            // 绘图起点偏移
            offsetX = (vw - 240) / 2;
            offsetY = (vh - 400) / 2;
            canvas.setOrigin(offsetX, offsetY);
        }

        // This runs on every frame; render undoes it with the opposite translate once painting is
        // done.
        g.translate(offsetX, offsetY);
        return false;
    }

    public static void destroy() {
        canvas = null;
        if (scene != null) {
            scene.destroy();
            scene = null;
        }
        saveData = null;
        ResourceStore.releaseAll();
        resources = null;
        random = null;
        // Set again so that the next engine lays out and clears the canvas on its first render.
        GameEngine.needsLayout = true;
    }
}
