// Stands in for picture.render.PictureException (an SVG rendering library that no registry serves): a
// failure to read, parse or render a picture.
package picture.render;

public class PictureException extends Exception {

    public PictureException(String message) {
        super(message);
    }

    public PictureException(String message, Throwable cause) {
        super(message, cause);
    }
}
