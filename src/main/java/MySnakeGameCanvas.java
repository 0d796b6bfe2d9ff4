/*
 * Runs a snake game on a grid of CELL-pixel squares and draws each frame into an off-screen image
 * that paint copies to the screen. startGame resets the snake, direction, score and food, then
 * starts a thread whose run loop calls step every DELAY milliseconds while holding the canvas
 * lock. stopGame or a failed step clears the shared thread field, and that ends the loop.
 * keyPressed sets the direction that the next step uses. Each cell is one int, y * cols + x, so
 * the snake Vector and food use the same numbering.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Random;
import java.util.Vector;

public class MySnakeGameCanvas extends Canvas implements Runnable
{

    // Constants
    static final int CELL = 8;
    private static final int DELAY = 200;
    /**
     * Indexed by deviceType, so the order must match the MIDlet's COLORS_DEVICE, GRAYTONES_DEVICE
     * and BW_DEVICE values (0, 1, 2); FOOD_COLORS follows the same order.
     */
    private static final int[] SNAKE_COLORS = {0x00A000, 0x404040, 0x000000};
    private static final int[] FOOD_COLORS = {0xE00000, 0x909090, 0x000000};
    // Attributes
    private Image buffer;
    private Graphics bufferGraphics;
    private int deviceType;
    private int cols;
    private int rows;
    private Random random = new Random();
    private Thread thread;
    /** the snake's cells (y * cols + x), head first */
    Vector snake = new Vector();
    /**
     * Offset added to the head each step. keyPressed only accepts pairs with exactly one nonzero
     * value, and startGame sets it to moving right.
     */
    private int dx;
    private int dy;
    int food;
    int points;

    /**
     * Canvas Constructor
     */
    public MySnakeGameCanvas(int deviceType) {
        super();
        
        this.deviceType = deviceType;

        buffer = Image.createImage(getWidth(), getHeight());
        bufferGraphics = buffer.getGraphics();
        bufferGraphics.setGrayScale(255);
        bufferGraphics.fillRect(0, 0, getWidth(), getHeight());
        // Integer division drops leftover pixels, so a 130-pixel-wide screen gives 16 columns and
        // 2 unused pixels.
        cols = getWidth() / CELL;
        rows = getHeight() / CELL;
    }

    /**
     * copies the off-screen buffer to the screen.
     */
    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * starts a new game: a short snake in the middle moving right.
     */
    public void startGame() {
        snake.removeAllElements();
        // With 16 columns and 20 rows the head is 10 * 16 + 8 = 168 and the body is 167 and 166,
        // to its left, so the first move right goes away from the neck.
        int head = rows / 2 * cols + cols / 2;
        for (int i = 0; i < 3; i++) {
            snake.addElement(new Integer(head - i));
        }
        dx = 1;
        dy = 0;
        points = 0;
        placeFood();
        draw();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * stops the game loop.
     */
    public synchronized boolean stopGame() {
        // The loop sees the cleared field after its current sleep. The lock keeps this from
        // landing in the middle of a step.
        thread = null;
        return true;
    }

    /**
     * the game loop: one step every DELAY ms until the game ends or stops.
     */
    public void run() {
        Thread me = Thread.currentThread();
        while (thread == me) {
            try {
                Thread.sleep(DELAY);
            } catch (InterruptedException e) {
            }
            synchronized (this) {
                // The check is repeated inside the lock because stopGame, or a later startGame
                // that replaces the thread, may run during the sleep; without it, one extra step
                // could run.
                if (thread == me && !step()) {
                    thread = null;
                }
            }
        }
    }

    /**
     * moves the snake one cell; answers false when it hits the edge or itself.
     */
    boolean step() {
        int head = ((Integer) snake.firstElement()).intValue();
        // x is taken from head % cols before the bounds test, so moving left from column 0 gives
        // -1 and is caught below instead of wrapping to the end of the row above.
        int x = head % cols + dx;
        int y = head / cols + dy;
        Integer next = new Integer(y * cols + x);
        boolean eat = next.intValue() == food;
        // The tail is removed before the self-hit test, so the head may enter the cell the tail
        // just left. When eating, the tail stays and the snake grows by one.
        if (!eat) {
            snake.removeElementAt(snake.size() - 1);
        }
        if (x < 0 || x >= cols || y < 0 || y >= rows || snake.contains(next)) {
            // The game-over text is drawn over the last frame in the buffer, and no redraw
            // follows.
            bufferGraphics.setGrayScale(0);
            bufferGraphics.drawString("Fine partita! Punti: " + points,
                    getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.BASELINE);
            repaint();
            return false;
        }
        snake.insertElementAt(next, 0);
        if (eat) {
            points++;
            placeFood();
        }
        draw();
        return true;
    }

    /**
     * turns the snake, unless the turn leads back into its neck.
     */
    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // Actions other than the four directions, such as FIRE, give x == y == 0 and are rejected
        // by the x != y test.
        int x = action == LEFT ? -1 : action == RIGHT ? 1 : 0;
        int y = action == UP ? -1 : action == DOWN ? 1 : 0;
        int head = ((Integer) snake.firstElement()).intValue();
        // elementAt(1) is the neck. Moving right with head 168 and neck 167, LEFT gives 168 - 1 =
        // 167, so the turn is refused.
        if (x != y && !snake.elementAt(1).equals(new Integer(head + y * cols + x))) {
            dx = x;
            dy = y;
        }
    }

    private void placeFood() {
        do {
            // Draws cells from 0 to cols * rows - 1 until it finds one the snake does not cover.
            food = random.nextInt(cols * rows);
        } while (snake.contains(new Integer(food)));
    }

    /**
     * draws the board, the food and the snake into the buffer.
     */
    private void draw() {
        // The whole board is cleared and redrawn on each step.
        bufferGraphics.setGrayScale(255);
        bufferGraphics.fillRect(0, 0, getWidth(), getHeight());
        bufferGraphics.setColor(FOOD_COLORS[deviceType]);
        fillCell(food);
        bufferGraphics.setColor(SNAKE_COLORS[deviceType]);
        for (int i = 0; i < snake.size(); i++) {
            fillCell(((Integer) snake.elementAt(i)).intValue());
        }
        repaint();
    }

    private void fillCell(int cell) {
        // Column is cell % cols and row is cell / cols, so with 16 columns cell 168 is drawn at
        // (64, 80). CELL - 1 leaves a one-pixel gap between cells.
        bufferGraphics.fillRect(cell % cols * CELL, cell / cols * CELL, CELL - 1, CELL - 1);
    }


}
