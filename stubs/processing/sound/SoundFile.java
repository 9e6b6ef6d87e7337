// Stand-in for the Processing Sound library's SoundFile, which no registry serves.
// It decodes the file to signed 16-bit PCM with Java Sound (mp3spi reads MP3)
// and loops it on a Clip; without a file, decoder or audio line it says so and goes on.
package processing.sound;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

import processing.core.PApplet;

public class SoundFile {

    AudioFormat format;
    byte[] samples;

    public SoundFile(PApplet parent, String path) {
        InputStream input = parent.createInput(path);
        if (input == null) {
            System.err.println("SoundFile: cannot read " + path);
            return;
        }
        try (AudioInputStream encoded = AudioSystem.getAudioInputStream(new BufferedInputStream(input))) {
            AudioFormat source = encoded.getFormat();
            format = new AudioFormat(source.getSampleRate(), 16, source.getChannels(), true, false);
            samples = AudioSystem.getAudioInputStream(format, encoded).readAllBytes();
        } catch (Exception e) {
            System.err.println("SoundFile: cannot decode " + path + ": " + e);
        }
    }

    public void loop() {
        if (samples == null) return;
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(format, samples, 0, samples.length);
            // No Clip reference is kept, so unlike the library's SoundFile, playback cannot be
            // stopped.
            clip.loop(Clip.LOOP_CONTINUOUSLY);
        } catch (Exception e) {
            System.err.println("SoundFile: no audio line available: " + e);
        }
    }
}
