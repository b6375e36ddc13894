/*
 * Envelope that Gson fills; XCBaseObserver treats status "0" as success.
 */
package asy.bean;

public class XCBaseEntity<T> {

    public String status;
    public String message;
    public T payload;

}
