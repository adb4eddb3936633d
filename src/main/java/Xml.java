// Token codes returned by Tokenizer.next()
final class Xml {
    static final int XML_NAME = 0;
    static final int XML_STRING = 1;
    /**
     * Same code as XML_STRING, so the parser tells a quoted attribute value from element text only
     * by where the token appears.
     */
    static final int XML_TEXT = 1;
    static final int XML_TAG = 2;
    static final int XML_END_TAG = 3;
    static final int XML_CLOSE_TAG = 4;
    static final int XML_SELF_END_TAG = 5;
    static final int XML_EQUALS = 6;
    static final int XML_EOF = 7;
}
