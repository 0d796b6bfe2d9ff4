/*
 * Picks a device type from what the display supports, builds the title canvas with Exit and Play
 * commands, and handles commands to switch between the title and game canvases. The game canvas is
 * created on the first Play and then reused, with startGame called each time it is shown. Back
 * stops the game loop before returning to the title.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet
 */
public class MySnakeMIDlet extends MIDlet implements CommandListener {

    // Constants
    public static final int COLORS_DEVICE = 0;
    /**
     * These values index the game canvas color tables and choose the title image, so their order
     * matters.
     */
    public static final int GRAYTONES_DEVICE = 1;
    public static final int BW_DEVICE = 2;
    // Attributes
    private int deviceType;
    private MySnakeTitleCanvas titleCanvas = null;
    private MySnakeGameCanvas gameCanvas = null;
    // Commands
    private Command cmdExit = new Command("Esci", Command.EXIT, 1);
    private Command cmdStart = new Command("Gioca", Command.SCREEN, 2);
    private Command cmdBack = new Command("Indietro", Command.BACK, 2);

    /**
     * MIDlet Constructor
     */
    public MySnakeMIDlet() {
        Display display = Display.getDisplay(this);
        if (display.isColor()) {
            deviceType = COLORS_DEVICE;            
        } else {
            // A non-color display with at least 256 shades counts as grayscale; anything less is
            // treated as black and white.
            if (display.numColors() >= 256) {
                deviceType = GRAYTONES_DEVICE;                
            } else {
                deviceType = BW_DEVICE;                
            }
        }

        titleCanvas = new MySnakeTitleCanvas(deviceType);
        titleCanvas.addCommand(cmdExit);
        titleCanvas.addCommand(cmdStart);
        titleCanvas.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s) {

        if (c == cmdExit) {
            shutdown();
        } else if (c == cmdStart) {
            if (gameCanvas == null) {
                // Created only once. Later Play commands reuse this canvas and restart its game.
                gameCanvas = new MySnakeGameCanvas(deviceType);
                gameCanvas.addCommand(cmdExit);
                gameCanvas.addCommand(cmdBack);
                gameCanvas.setCommandListener(this);
            }
            Display.getDisplay(this).setCurrent(gameCanvas);
            gameCanvas.startGame();
        } else if (c == cmdBack) {
            // cmdBack is added only to the game canvas, so gameCanvas is already set here.
            if (gameCanvas.stopGame()) {
                Display.getDisplay(this).setCurrent(titleCanvas);
            }
        }
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(titleCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void shutdown() {
        destroyApp(false);
        // destroyApp does nothing here; notifyDestroyed tells the platform the MIDlet has ended.
        notifyDestroyed();
    }
}
