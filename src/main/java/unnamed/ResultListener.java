package unnamed;

/**
 * Callback that receives a StripLayout result through onResult.
 */
public interface ResultListener {
  void onResult(StripLayout value);
}
