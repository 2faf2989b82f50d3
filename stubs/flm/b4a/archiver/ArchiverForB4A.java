package flm.b4a.archiver;

public class ArchiverForB4A  {

}
