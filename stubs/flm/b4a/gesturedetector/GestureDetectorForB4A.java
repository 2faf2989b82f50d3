package flm.b4a.gesturedetector;

public class GestureDetectorForB4A  {

}
