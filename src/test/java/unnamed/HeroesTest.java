/*
 * Drives hero unit pools (HeroTypeOne, HeroTypeTwo and HeroDActor, each set up as a UnitPool) and
 * the SeekerGroup they fire, against a PlayerUnit whose PlayerModel value shows damage taken. A
 * seeded Random and a 66 frame time make paths repeat. build() loads the hero's areas from a Layer
 * of Integers, sets y to 300 and attaches the seekers, the player and a fresh effect pool.
 * seekersOut counts seekers whose animation is not 11, the animation a seeker ends in once its
 * attack is over. seekersFired adds up the frame-to-frame rises in that count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HeroesTest {
    private PlayerUnit player;
    private PlayerModel model;
    private SeekerGroup seekers;

    @Before
    public void setUp() {
        Emulator.start();
        GameEngine.random = new java.util.Random(1);
        Time.frameTime = 66;
        model = new PlayerModel(61, 0);
        model.reset();
        player = new PlayerUnit(60);
        player.setModel(model);
        // (1000, 0) is outside every area the tests use, so heroes start without noticing the
        // player.
        player.placeAt(1000, 0);
        seekers = new SeekerGroup(10, 65);
        seekers.resetAll();
        seekers.attachPointer(player);
    }

    private void build(UnitPool hero, int[] areas) {
        Layer layer = new Layer();
        for (int i = 0; i < areas.length; i++) {
            layer.addItem(new Integer(areas[i]));
        }
        hero.attachLayer(layer);
        hero.setY(300);
        hero.attachSeekers(seekers);
        hero.attachPointer(player);
        PieceGrid grid = new PieceGrid(4, 55);
        grid.reset();
        hero.attachEffectPool(grid);
    }

    private int seekersOut() {
        int n = 0;
        for (int i = 0; i < seekers.spriteCount; i++) {
            n += seekers.animationIds[i] != 11 ? 1 : 0;
        }
        return n;
    }

    /** Runs the hero and the seekers for the given frames; returns how many seekers set off. */
    private int seekersFired(UnitPool hero, int frames) {
        int fired = 0;
        for (int f = 0; f < frames; f++) {
            int before = seekersOut();
            hero.update();
            seekers.update();
            // Only rises are counted; a frame in which seekers come back counts as zero, not as a
            // negative number.
            fired += Math.max(0, seekersOut() - before);
        }
        return fired;
    }

    @Test
    public void heroPatrolsThenFiresOneSeekerPerAttackThatHitsThePlayer() {
        HeroTypeOne a = new HeroTypeOne(1, 57);
        build(a, new int[] {100, 100, 80, 60, 9});
        a.spawnHeroA();
        a.linkWith(a, null, null, null);
        // Area (100, 100, 80, 60) places the hero at its centre x, 100 + 80 / 2 = 140, and its
        // bottom y, 100 + 60 = 160.
        assertEquals(140, a.getX(0));
        assertEquals(160, a.getY(0));
        // While the player is away, the hero only patrols in states 2 and 3 and never strays more
        // than 96 from x 140; the extra 4 is slack.
        for (int f = 0; f < 100; f++) {
            a.update();
            assertTrue(a.states[0] == 2 || a.states[0] == 3);
            assertTrue(Math.abs(a.getX(0) - 140) <= 96 + 4);
        }

        // Placed 60 to the right of the hero, the player draws exactly one seeker within 25
        // frames. That seeker hurts the player, starts the hero's cooldown and is back at rest by
        // the end.
        player.placeAt(a.getX(0) + 60, 140);
        assertEquals(1, seekersFired(a, 25));
        assertTrue(model.value < 100);
        assertTrue(a.cooldowns[0] > 0);
        assertEquals(0, seekersOut());
    }

    @Test
    public void hitHeroStaggersAndGoesBackToItsPost() {
        HeroTypeTwo c = new HeroTypeTwo(1, 57);
        build(c, new int[] {100, 100, 80, 60, 11});
        c.spawnHeroC();
        c.update();
        assertEquals(0, c.states[0]);
        player.placeAt(140, 150);
        // Moving the player to (140, 150), inside the area, puts the hero in state 4 on the next
        // update.
        c.update();
        assertEquals(4, c.states[0]);
        player.placeAt(1000, 0);
        // The hero is pushed off its post to (150, 170). It passes through state 9 and returns to
        // state 0 at (140, 160).
        c.setPosition(0, 150, 170);
        boolean staggered = false;
        for (int f = 0; f < 30 && c.states[0] != 0; f++) {
            c.update();
            staggered |= c.states[0] == 9;
        }
        assertTrue(staggered);
        assertEquals(0, c.states[0]);
        assertEquals(140, c.getX(0));
        assertEquals(160, c.getY(0));
    }

    @Test
    public void heroDSwitchesAreasOnItsTimerAndAttacksAtTheNewOne() {
        HeroDActor d = new HeroDActor(1, 57);
        // Two areas: (100, 100, 80, 60), and (400, 100, 40, 80), whose centre x 420 and bottom y
        // 180 are where the hero ends up.
        build(d, new int[] {100, 100, 80, 60, 400, 100, 40, 80});
        d.setup();
        // With a frame time of 1000, the area timer runs out on the third update, which starts
        // state 4. The frame time then goes back to 66 for the move.
        Time.frameTime = 1000;
        d.update();
        d.update();
        assertEquals(0, d.states[0]);
        d.update();
        assertEquals(4, d.states[0]);
        Time.frameTime = 66;
        for (int f = 0; f < 30 && d.states[0] != 0; f++) {
            d.update();
        }
        assertEquals(420, d.getX(0));
        assertEquals(180, d.getY(0));

        player.placeAt(480, 160);
        assertEquals(1, seekersFired(d, 60));
        // One seeker at the new area costs the player 8, so the value falls from 100 to 92.
        assertEquals(100 - 8, model.value);
    }

    @Test
    public void seekerFliesAtThePlayerAndLocksOnIt() {
        player.placeAt(300, 200);
        // Seeker 0 starts at (200, 200) with animation 0. With a frame time of 75, one update
        // moves it 13 along x, to 213.
        seekers.aimAt(200, 200, 5, 1000, 0);
        assertEquals(0, seekers.animationIds[0]);
        Time.frameTime = 75;
        seekers.update();
        assertEquals(213, seekers.getX(0));
        for (int f = 0; f < 20 && model.value == 100; f++) {
            seekers.update();
        }
        // On reaching the player, the seeker takes 5 from the value, sits at the player's x of 300
        // and switches to animation 1. Five updates later it is at rest with animation 11.
        assertEquals(95, model.value);
        assertEquals(300, seekers.getX(0));
        assertEquals(1, seekers.animationIds[0]);
        for (int f = 0; f < 5; f++) {
            seekers.update();
        }
        assertEquals(11, seekers.animationIds[0]);
    }
}
