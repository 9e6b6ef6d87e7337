/*
 * A full-screen Processing sketch that plays looping music and grows a plant as habit buttons are
 * clicked. Each counted click raises a growth counter up to a cap. The counter picks one of five
 * pre-drawn plant images, and every fifth point adds a flower at a random spot. Buttons flagged
 * once-per-day are gated by a habit-to-date map, which is read from log.txt at startup and
 * rewritten after each gated press.
 */
import java.util.ArrayList;
import java.util.HashMap;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;
import processing.core.PVector;
import processing.sound.SoundFile;

public class aigame extends PApplet {

    SoundFile file;

    /**
     * Only addGrowth raises this counter, so it never passes maxGrowth; it drives both the plant
     * stage and the flower count.
     */
    int growth = 0;
    int maxGrowth = 100;

    Button[] buttons;
    PFont font;

    /**
     * Maps a habit key to the yyyy-MM-dd string of its last counted press, so at most one gated
     * press per habit counts each calendar day.
     */
    HashMap<String, String> lastLog = new HashMap<String, String>();

    PImage[] stages;

    /**
     * Flowers are only ever added, one per five growth points, so there are at most 20 at a growth
     * of 100; all are redrawn every frame.
     */
    ArrayList<PVector> flowers = new ArrayList<PVector>();

    public void setup() {
        file = new SoundFile(this, "animalcrossing.mp3");
        file.loop();
        font = createFont("Nunito", 32);
        textFont(font);

        loadLastLog();

        // pre-generate plant stages
        stages = new PImage[5];
        for (int i = 0; i < stages.length; i++) {
            stages[i] = createStageGraphic(i);
        }

        // Positions use height, which is known here because settings requests full screen before
        // setup runs; rows are 90 px apart and 70 px tall, leaving a 20 px gap.
        buttons = new Button[] {
            new Button("💧 drink water", 50, height - 360, color(173, 216, 230), "water", false),
            new Button("🏃 move body", 50, height - 270, color(144, 238, 144), "exercise", false),
            new Button("🌞 get sunlight", 50, height - 180, color(255, 250, 160), "sunlight", false),
            new Button("🚶 take a walk", 50, height - 90, color(255, 204, 229), "walk", false)
        };
    }

    public void draw() {
        // Clearing the screen each frame stops earlier frames from smearing; the hex value is an
        // opaque ARGB colour.
        background(0xFFF4F1DE);

        drawPlantStage();
        for (PVector f : flowers) {
            drawFullFlower(f.x, f.y);
        }

        for (Button b : buttons) {
            b.display();
        }

        fill(80);
        textAlign(LEFT);
        textSize(36);
        text("growth: " + growth + (growth >= maxGrowth ? " (max)" : ""), 50, 60);
    }

    // ===== BUTTON CLICK HANDLER =====
    public void mousePressed() {
        // Once the cap is reached, clicks are ignored before any button or log work happens.
        if (growth >= maxGrowth) return;

        String today = getToday();
        for (Button b : buttons) {
            if (b.isPressed(mouseX, mouseY)) {
                if (b.oncePerDay) {
                    String last = lastLog.get(b.habit);
                    // Both values are zero-padded date strings, so the press counts when there is
                    // no entry yet or the entry is from any other day.
                    if (last == null || !last.equals(today)) {
                        addGrowth();
                        lastLog.put(b.habit, today);
                        // The log is saved right after each gated press, so the daily limit still
                        // holds after a restart.
                        saveLastLog();
                    }
                } else {
                    addGrowth();
                }
            }
        }
    }

    public void addGrowth() {
        if (growth < maxGrowth) {
            growth++;
            // For example, going from 4 to 5 adds a flower, and so does going from 9 to 10.
            if (growth % 5 == 0) {
                float x = random(width * 0.2f, width * 0.8f);
                float y = random(height * 0.5f, height * 0.9f);
                flowers.add(new PVector(x, y));
            }
        }
    }

    public void drawPlantStage() {
        // Integer division maps growth 0 to 2 to stage 0 and 3 to 5 to stage 1, and so on; from 12
        // upward the plant stays at the last stage.
        int stage = min(growth / 3, stages.length - 1);
        imageMode(CENTER);
        image(stages[stage], width / 2, height / 2);
    }

    // ===== DRAW COMPLETE FLOWER =====
    public void drawFullFlower(float x, float y) {
        // The translate is undone by popMatrix, so each flower is drawn around its own origin and
        // leaves later drawing unaffected.
        pushMatrix();
        translate(x, y);

        // stem
        stroke(88,129,87);
        strokeWeight(4);
        line(0, 0, 0, 80);

        // leaves
        fill(163, 201, 168);
        noStroke();
        ellipse(-10, 40, 20, 10);
        ellipse(10, 55, 20, 10);

        // flower head
        noStroke();
        fill(255, 182, 193);
        // Six petals sit 60 degrees apart on a circle of radius 20 around the centre.
        for (int a = 0; a < 360; a += 60) {
            float px = cos(radians(a)) * 20;
            float py = sin(radians(a)) * 20;
            ellipse(px, py, 24, 14);
        }
        fill(255, 105, 180);
        ellipse(0, 0, 30, 30);

        popMatrix();
    }

    // ===== CREATE SIMPLE PLANT STAGES =====
    public PImage createStageGraphic(int stage) {
        // All stages share this 200 by 300 canvas with the base at y 280, so they line up when
        // drawn centred.
        PGraphics g = createGraphics(200, 300);
        g.beginDraw();
        // An alpha of 0 leaves the canvas transparent, so only the plant covers the background.
        g.background(255, 0);

        g.stroke(88,129,87);
        g.strokeWeight(6);
        switch(stage) {
            case 0:
                g.fill(139, 94, 60);
                g.ellipse(100, 280, 20, 20);
                break;
            case 1:
                g.fill(163, 201, 168);
                g.line(100, 280, 100, 220);
                g.ellipse(90, 230, 20, 10);
                g.ellipse(110, 230, 20, 10);
                break;
            case 2:
                g.fill(163, 201, 168);
                g.line(100, 280, 100, 180);
                g.ellipse(90, 200, 20, 10);
                g.ellipse(110, 200, 20, 10);
                break;
            case 3:
                g.fill(163, 201, 168);
                g.line(100, 280, 100, 140);
                g.ellipse(90, 200, 20, 10);
                g.ellipse(110, 200, 20, 10);
                g.ellipse(90, 160, 20, 10);
                g.ellipse(110, 160, 20, 10);
                break;
            case 4:
                g.fill(163, 201, 168);
                g.line(100, 280, 100, 100);
                g.ellipse(90, 160, 20, 10);
                g.ellipse(110, 160, 20, 10);
                // flower head
                g.fill(255, 182, 193);
                for (int a = 0; a < 360; a += 60) {
                    float px = 100 + cos(radians(a)) * 20;
                    float py = 90 + sin(radians(a)) * 20;
                    g.ellipse(px, py, 24, 14);
                }
                g.fill(255, 105, 180);
                g.ellipse(100, 90, 30, 30);
                break;
        }

        g.endDraw();
        return g;
    }

    // ===== BUTTON CLASS =====
    class Button {
        String label;
        float x, y, w = 320, h = 70;
        int bg;
        String habit;
        boolean oncePerDay;

        Button(String label, float x, float y, int bg, String habit, boolean oncePerDay) {
            this.label = label;
            this.x = x;
            this.y = y;
            this.bg = bg;
            this.habit = habit;
            this.oncePerDay = oncePerDay;
        }

        public void display() {
            // shadow
            fill(0, 20);
            rect(x+4, y+4, w, h, 20);

            // button
            fill(bg);
            rect(x, y, w, h, 20);

            fill(50);
            textAlign(CENTER, CENTER);
            textSize(28);
            text(label, x + w/2, y + h/2);
        }

        public boolean isPressed(float mx, float my) {
            // The bounds are strict, so a click exactly on an edge does not count as a press.
            return mx > x && mx < x+w && my > y && my < y+h;
        }
    }

    // ===== DATE + LOG =====
    public String getToday() {
        // nf zero-pads each part, for example month 3 becomes 03, which keeps the strings
        // consistent for the equality test in mousePressed.
        return nf(year(), 4) + "-" + nf(month(), 2) + "-" + nf(day(), 2);
    }

    public void loadLastLog() {
        String[] lines = loadStrings("log.txt");
        if (lines == null) return;
        for (String line : lines) {
            // Only lines that split into exactly two parts are kept; any other line is skipped.
            String[] parts = split(line, ':');
            if (parts.length == 2) {
                lastLog.put(parts[0], parts[1]);
            }
        }
    }

    public void saveLastLog() {
        // HashMap order is unspecified, but line order does not matter because loading puts each
        // line back into a map.
        String[] out = new String[lastLog.size()];
        int i = 0;
        for (String key : lastLog.keySet()) {
            out[i++] = key + ":" + lastLog.get(key);
        }
        saveStrings("log.txt", out);
    }

    public void settings() {
        fullScreen();
    }
    static public void main(String[] passedArgs) {
        // The class name tells PApplet.main which sketch to start, and any passed arguments are
        // added after it.
        String[] appletArgs = new String[] { "aigame" };
        if (passedArgs != null) {
          PApplet.main(concat(appletArgs, passedArgs));
        } else {
          PApplet.main(appletArgs);
        }
      }
}
