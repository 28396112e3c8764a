package com.quanolio.video.entity

import java.io.Serializable

/**
 * One parsed source in VideoParserBean.sources; nothing reads its fields yet.
 */
class VideoParseInfo : Serializable
