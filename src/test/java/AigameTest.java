/*
 * Tests drive the aigame sketch without a window. start() builds a 1920x1080 offscreen Java2D
 * canvas, runs setup() inside one draw pass and then renders one frame; frame() renders another,
 * and click() sets the mouse position before calling mousePressed(). Tests set or read the
 * sketch's fields (growth, flowers, lastLog) and sample canvas pixels with get(). log.txt in the
 * working directory is shared by every sketch built here, so it is deleted before each test to
 * start without logged days.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.awt.PGraphicsJava2D;
import processing.core.PApplet;

// The sketch as PApplet runs it: an offscreen Java2D canvas, setup() in the first frame, draw() after.
class AigameTest {

    /**
     * Opaque ARGB fill that untouched canvas pixels must match.
     */
    static final int BACKGROUND = 0xFFF4F1DE;

    @BeforeEach
    void noLog() {
        new File("log.txt").delete();
    }

    static aigame start() {
        aigame s = new aigame();
        s.sketchPath();
        PGraphicsJava2D g = new PGraphicsJava2D();
        g.setParent(s);
        g.setPrimary(false);
        g.setSize(1920, 1080);
        // setup() and draw() read width and height from the applet, so they must equal the canvas
        // size.
        s.g = g;
        s.width = 1920;
        s.height = 1080;
        // Drawing done in setup() only lands on the canvas between beginDraw() and endDraw().
        g.beginDraw();
        s.setup();
        g.endDraw();
        frame(s);
        return s;
    }

    static void frame(aigame s) {
        s.g.beginDraw();
        s.draw();
        s.g.endDraw();
    }

    static void click(aigame s, int x, int y) {
        s.mouseX = x;
        s.mouseY = y;
        s.mousePressed();
    }

    static void clickWater(aigame s) {
        // This point lies inside the first button, whose fill the start test checks at the same
        // spot.
        click(s, 60, s.height - 325);
    }

    @Test
    void startShowsBackgroundSeedAndButtons() {
        aigame s = start();
        assertEquals(4, s.buttons.length);
        assertEquals(5, s.stages.length);
        assertEquals(BACKGROUND, s.get(5, 5));
        assertEquals(s.color(173, 216, 230), s.get(60, s.height - 325));
        assertEquals(s.color(139, 94, 60), s.get(s.width / 2, s.height / 2 + 130));
    }

    @Test
    void clickInsideButtonAddsOnePoint() {
        aigame s = start();
        clickWater(s);
        assertEquals(1, s.growth);
    }

    @Test
    void clickOutsideEveryButtonChangesNothing() {
        aigame s = start();
        click(s, 1000, 100);
        assertEquals(0, s.growth);
    }

    @Test
    void stageIsGrowthOverThreeUpToFlowering() {
        aigame s = start();
        int headX = s.width / 2, headY = s.height / 2 - 60;
        // 11 / 3 gives stage 3 with no pink head, and 12 / 3 gives stage 4, the last of five; 100
        // still shows stage 4, so the stage is capped.
        s.growth = 11;
        frame(s);
        assertEquals(BACKGROUND, s.get(headX, headY));
        s.growth = 12;
        frame(s);
        assertEquals(s.color(255, 105, 180), s.get(headX, headY));
        s.growth = 100;
        frame(s);
        assertEquals(s.color(255, 105, 180), s.get(headX, headY));
    }

    @Test
    void everyFifthPointPlantsAFlower() {
        aigame s = start();
        for (int i = 0; i < 4; i++) clickWater(s);
        assertTrue(s.flowers.isEmpty());
        clickWater(s);
        assertEquals(1, s.flowers.size());
        float x = s.flowers.get(0).x, y = s.flowers.get(0).y;
        assertTrue(x >= s.width * 0.2f && x <= s.width * 0.8f, "x " + x);
        assertTrue(y >= s.height * 0.5f && y <= s.height * 0.9f, "y " + y);
        frame(s);
        assertEquals(s.color(255, 105, 180), s.get((int) x, (int) y));
    }

    @Test
    void fullGrowthStopsAndSaysMax() {
        aigame s = start();
        // The 101st click is ignored once growth reaches 100, and 100 / 5 gives 20 flowers.
        for (int i = 0; i < 101; i++) clickWater(s);
        assertEquals(100, s.growth);
        assertEquals(20, s.flowers.size());
        s.addGrowth();
        assertEquals(100, s.growth);
        frame(s);
        int right = 0;
        // Finds the rightmost non-background pixel in the label band; it must reach past "growth:
        // 100 ", so more text follows the number.
        for (int y = 20; y < 75; y++)
            for (int x = 50; x < s.width; x++)
                if (s.get(x, y) != BACKGROUND) right = Math.max(right, x);
        assertTrue(right > 50 + s.textWidth("growth: 100 "), "label ends at " + right);
    }

    @Test
    void oncePerDayButtonCountsOnceAndLogIsReadBack() {
        aigame s = start();
        s.buttons[0].oncePerDay = true;
        clickWater(s);
        clickWater(s);
        assertEquals(1, s.growth);
        assertTrue(new File("log.txt").exists());

        // This sketch reads the log.txt written above, because deletion runs only before each
        // test.
        aigame next = start();
        assertEquals(s.getToday(), next.lastLog.get("water"));
        next.buttons[0].oncePerDay = true;
        clickWater(next);
        assertEquals(0, next.growth);
    }

    @Test
    void missingLogIsNoError() {
        assertTrue(start().lastLog.isEmpty());
    }

    @Test
    void logLinesThatAreNotHabitDayAreSkipped() {
        // Only the first line splits on its one colon into a habit and a day.
        PApplet.saveStrings(new File("log.txt"), new String[] { "walk:2026-01-02", "broken", "a:b:c" });
        aigame s = start();
        assertEquals(1, s.lastLog.size());
        assertEquals("2026-01-02", s.lastLog.get("walk"));
    }
}
