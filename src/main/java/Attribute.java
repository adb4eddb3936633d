/**
 * One parsed attribute's name and value, read-only from outside since only getters are public.
 */
public final class Attribute
{
  private String name;
  private String value;

  public final String getValue()
  {
    return value;
  }

  public final String getName()
  {
    return name;
  }

  Attribute(String name, String value)
  {
    this.name = name;
    this.value = value;
  }
}
