/*
 * Static lookups that resolve an item through n.a().a(section key).a(item key) and return one
 * value of it. Each method gives "" or false when any step of the lookup yields null. e and f read
 * the item directly, while the other methods go through k, which takes the item's b() result.
 */
package com.huawei.hms.stats;

public abstract class a_2 {
  /**
   * Returns e() of k's result, or "" when the section, the item or the item's b() result is null;
   * b, c and d do the same with f(), g() and h().
   */
  public static String a(String sectionKey, String itemKey) {
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null)
      return cacheRecord.e(); 
    return "";
  }
  
  public static String b(String sectionKey, String itemKey) {
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null)
      return cacheRecord.f(); 
    return "";
  }
  
  public static String c(String sectionKey, String itemKey) {
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null)
      return cacheRecord.g(); 
    return "";
  }
  
  public static String d(String sectionKey, String itemKey) {
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null)
      return cacheRecord.h(); 
    return "";
  }
  
  /**
   * Unlike the string getters and g through j, this method reads e() straight from the item
   * without going through k. It returns false when the section or the item is absent.
   */
  public static boolean e(String sectionKey, String itemKey) {
    s storeSection = n.a().a(sectionKey);
    if (storeSection != null) {
      p_2 configItem = storeSection.a(itemKey);
      if (configItem != null)
        return configItem.e(); 
    } 
    return false;
  }
  
  public static boolean f(String sectionKey, String itemKey) {
    s storeSection = n.a().a(sectionKey);
    if (storeSection != null) {
      p_2 configItem = storeSection.a(itemKey);
      if (configItem != null)
        return configItem.f(); 
    } 
    return false;
  }
  
  /**
   * True only when k finds a result and that result's a() returns true. The if/else only turns the
   * short-circuit test into a boolean, and h, i and j follow the same pattern with c(), d() and
   * b().
   */
  public static boolean g(String sectionKey, String itemKey) {
    boolean bool;
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null && cacheRecord.a()) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  public static boolean h(String sectionKey, String itemKey) {
    boolean bool;
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null && cacheRecord.c()) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  public static boolean i(String sectionKey, String itemKey) {
    boolean bool;
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null && cacheRecord.d()) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  public static boolean j(String sectionKey, String itemKey) {
    boolean bool;
    o cacheRecord = k(sectionKey, itemKey);
    if (cacheRecord != null && cacheRecord.b()) {
      bool = true;
    } else {
      bool = false;
    } 
    return bool;
  }
  
  /**
   * Shared lookup: section by key from n.a(), then item by key, then the item's b(). A null at any
   * step yields null.
   */
  private static o k(String sectionKey, String itemKey) {
    s storeSection = n.a().a(sectionKey);
    if (storeSection != null) {
      p_2 configItem = storeSection.a(itemKey);
      if (configItem != null)
        return configItem.b(); 
    } 
    return null;
  }
}
