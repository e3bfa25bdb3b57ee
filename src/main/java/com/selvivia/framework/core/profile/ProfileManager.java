package com.selvivia.framework.core.profile;

/**
 * Holds and manages some product information. <br>
 *
 * This singleton must be initialized with a ProductProfile
 * by a main application class before it can be used. <br/>
 * <code>ProfileManager.setProductProfile(new MyProfile());</code>
 */
public class ProfileManager {

  // the configured product profile and the singleton instance
  private ProductProfile profile;
  private static ProfileManager singletonInstance;


  // safely accesses the singleton
  private synchronized static ProfileManager getInstance() {
    // Synchronized, so concurrent first calls still create only one instance.
    if (singletonInstance == null) {
      singletonInstance = new ProfileManager();
    }
    return singletonInstance;
  }


  // private constructor to prevent instantiation (local singleton)
  private ProfileManager() {

  }


  /**
   * Client code must configure the profile manager
   * once with a ProductProfile implementation.
   */
  public static void setProductProfile(ProductProfile profile) {
    // Each call replaces the previous profile; passing null clears it.
    getInstance().profile = profile;
  }

  /**
   * Returns the global product profile.
   */
  public static ProductProfile getProductProfile() {
    // Returns null until setProductProfile has been called.
    return getInstance().profile;
  }
}
