package njdude.charcounter.sample;

public class charcounter  {

}
