package util.security;

public interface CipherSession {
    ResultCode result();

    byte[] bytes();
}
