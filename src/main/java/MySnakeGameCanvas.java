import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MySnakeGameCanvas extends Canvas
{

    // Attributes
    private Image buffer;
    private Graphics bufferGraphics;
    private int deviceType;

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
        
    }

    /**
     * copies the off-screen buffer to the screen.
     */
    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public void startGame() {
       

    }


    public boolean stopGame() {

        


        return true;
    }


}
