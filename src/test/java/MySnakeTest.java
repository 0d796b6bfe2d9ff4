/*
 * JUnit tests for the MySnake MIDlet. Before each test the MIDlet is launched headless. Two tests
 * drive the screens through their soft keys, polling the display for the expected screen class and
 * reading the snake's head by reflection. The other three build a game canvas directly, stop its
 * loop and call step() by hand, so moves, growth and collisions are deterministic.
 */
import java.lang.reflect.Field;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.*;

/**
 * Runs MySnake in MicroEmulator's headless mode, on its default colour device.
 */
public class MySnakeTest {

    @Before
    public void startMIDlet() {
        Headless.main(new String[] {"MySnakeMIDlet"});
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Polls 40 times at 50 ms, about two seconds, then fails the test; fail throws, so the null
     * return is never reached.
     */
    private Displayable waitFor(String className) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Displayable current = display().getCurrent();
            if (current != null && current.getClass().getName().equals(className)) {
                return current;
            }
            Thread.sleep(50);
        }
        fail(className + " not shown");
        return null;
    }

    /**
     * answers the soft keys' labels, after pressing the one named, if any.
     */
    private String softKeys(String press) {
        String labels = "";
        // The labels come in the order the emulator keeps the commands, which the expected strings
        // such as "Esci Gioca" rely on.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            labels += " " + c.getLabel();
            if (c.getLabel().equals(press)) {
                // Pressing does not stop the loop, so every label is still collected; passing null
                // presses nothing.
                display().commandAction(c, display().getCurrent());
            }
        }
        return labels.trim();
    }

    private static Object head(Object canvas) throws Exception {
        // getDeclaredField looks only at the runtime class, so the shown screen must itself
        // declare snake.
        Field snake = canvas.getClass().getDeclaredField("snake");
        snake.setAccessible(true);
        return ((Vector) snake.get(canvas)).firstElement();
    }

    @Test
    public void startShowsTitleAndEsciEnds() throws Exception {
        waitFor("MySnakeTitleCanvas");
        assertEquals("Esci Gioca", softKeys("Esci"));
        // Esci ends the MIDlet and the emulator falls back to its launcher list.
        waitFor("javax.microedition.lcdui.List"); // the emulator's launcher
    }

    @Test
    public void giocaMovesSnakeAndIndietroStopsIt() throws Exception {
        waitFor("MySnakeTitleCanvas");
        softKeys("Gioca");
        Displayable game = waitFor("MySnakeGameCanvas");
        assertEquals("Esci Indietro", softKeys(null));
        Object head = head(game);
        Thread.sleep(500);
        // After 500 ms the running game loop must have moved the head.
        assertFalse(head.equals(head(game)));
        softKeys("Indietro");
        waitFor("MySnakeTitleCanvas");
        // Indietro must stop the loop, so the head stays put from here on.
        head = head(game);
        Thread.sleep(500);
        assertEquals(head, head(game));
    }

    /**
     * a new game whose loop is stopped, so that the test makes the steps.
     */
    private static MySnakeGameCanvas newGame() {
        MySnakeGameCanvas game = new MySnakeGameCanvas(MySnakeMIDlet.COLORS_DEVICE);
        // startGame sets up the snake and food, and stopGame then halts the timer, so nothing
        // moves unless the test calls step().
        game.startGame();
        game.stopGame();
        return game;
    }

    private static int head(MySnakeGameCanvas game) {
        return ((Integer) game.snake.firstElement()).intValue();
    }

    @Test
    public void eatingGrowsAndScoresUntilNewGame() {
        MySnakeGameCanvas game = newGame();
        // Food on the next cell is eaten by one step: length 3 becomes 4 and points become 1.
        game.food = head(game) + 1;
        assertTrue(game.step());
        assertEquals(4, game.snake.size());
        assertEquals(1, game.points);
        game.startGame();
        game.stopGame();
        assertEquals(3, game.snake.size());
        assertEquals(0, game.points);
    }

    @Test
    public void keysTurnButNotBackAndOwnBodyEndsGame() {
        MySnakeGameCanvas game = newGame();
        for (int i = 0; i < 2; i++) {
            game.food = head(game) + 1;
            game.step();
        }
        // With five cells moving right, LEFT would reverse and is ignored, then DOWN, LEFT and UP
        // bring the head back onto its own body, so only the fourth step fails.
        int[] keys = {Canvas.LEFT, Canvas.DOWN, Canvas.LEFT, Canvas.UP};
        for (int i = 0; i < keys.length; i++) {
            game.keyPressed(game.getKeyCode(keys[i]));
            assertEquals(i < 3, game.step());
        }
    }

    @Test
    public void edgeEndsGame() {
        MySnakeGameCanvas game = newGame();
        int cols = game.getWidth() / MySnakeGameCanvas.CELL;
        int steps = 0;
        while (game.step()) {
            steps++;
        }
        // The count implies the head starts in column cols/2 and moves right until column cols -
        // 1, for example cols 24 gives 11 steps.
        assertEquals(cols - 1 - cols / 2, steps);
    }
}
