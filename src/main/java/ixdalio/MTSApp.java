package ixdalio;

public class MTSApp {

  //Construct the application
  public MTSApp() {
    MTSFrame frame = new MTSFrame();
    frame.validate();
    //Center the window on the screen
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
  //Main method
  public static void main(String[] args) {
    new MTSApp();
  }
}
