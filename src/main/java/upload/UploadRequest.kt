package upload

/** The body of a file upload to a URL the caller names. */
class UploadRequest
