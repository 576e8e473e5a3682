package seas2.core;

/**
 * A marker interface for one-way participants. 
 */
public interface OneWay {
}
