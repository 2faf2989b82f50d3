package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter  {

}
