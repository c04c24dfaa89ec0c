/*
 * Launches the game under Robolectric with native graphics, then passes each line of the steps
 * file named by the steps property, or examples/start.steps, to a GameDriver, echoing non-comment
 * lines, and finally closes the activity.
 */
package com.sellaza.FmxIV;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game under Robolectric and plays the steps file named by -Dsteps (README "Start"). */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        GameDriver driver = new GameDriver();
        driver.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps", "examples/start.steps")))) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println("step: " + line.trim());
            }
            // Blank and # lines still reach step, which ignores them.
            driver.step(line);
        }
        driver.close();
    }
}
