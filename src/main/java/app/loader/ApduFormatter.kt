/*
 * Turns Seos smart-card APDU commands and responses into one-line readable descriptions, built
 * from text fragments that StringDecoder assembles from characters computed at run time. The
 * public describe methods each wrap a private formatter in a try/catch, so any failure becomes a
 * string carrying the exception description, and usually the raw hex, instead of an exception.
 * formatCommand first picks a prefix from the secure-messaging and chaining flags, then compares
 * the command header against reference commands built with SeosApduFactory and returns on the
 * first branch that matches. sameInstructionFamily accepts a match on the first three header
 * bytes, while headersMatchFull needs all four. adfId, adfNames, applicationOid and emptyBytes
 * serve only as arguments for building those reference commands.
 */
package app.loader

import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.domain.Oid
import com.assaabloy.seos.access.domain.SeosInputStream
import com.assaabloy.seos.access.domain.SeosObject
import com.assaabloy.seos.access.domain.SeosTag
import com.assaabloy.seos.access.internal.util.BitOperation
import com.assaabloy.seos.access.util.SeosConstants
import java.io.IOException
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object ApduFormatter {
    private val logger: Logger = LoggerFactory.getLogger(ApduFormatter::class.java)

    /**
     * Compared with the first data byte of a GET DATA command. With 92 the first two bytes are
     * left out of the shown value. With 77 only the first byte is left out.
     */
    private var dataTagA = 92
    private var dataTagB = 77
    /**
     * Passed to the factory methods that take an ADF identifier, only to build reference headers
     * for matching.
     */
    private var adfId = 1.toByte()
    private val adfNames = arrayOf<ByteArray>()
    private val applicationOid = Oid(byteArrayOf())
    private val emptyBytes = ByteArray(0)

    /**
     * Reads only the first Seos object from the command data and formats its tag number and its
     * data as hex. It returns an empty string when there is no data or when parseObject yields
     * null after an IOException, and the PUT DATA branch relies on that empty string to leave its
     * label out.
     */
    private fun describeObject(command: ApduCommand): String {
        val seosObject = parseObject(command)

        val tlv = if (seosObject != null) {
            String.format(StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d994).toChar()), ((SaltProvider.salt() xor 0x17f6d9d8).toChar())),
                    seosObject.seosTag().tag(), HexUtils.toHex(seosObject.seosData()))
        } else ""

        return tlv
    }

    /**
     * Builds the response text in this order: a status name cut out of the status word's toString,
     * then the hex status word between two fragments, then an optional size part. Any exception
     * raised here is caught by describeResponse.
     */
    private fun describeResult(result: ApduResult): String {
        var sizeText = ""
        // The size text is only produced when the response carries data, so a status-only response
        // ends right after the status part.
        if (result.hasData()) {
            val dataSize = result.data().size
            sizeText = String.format(StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8a37).toChar()), ((SaltProvider.salt() xor 0x17f6d91c).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a31).toChar())), dataSize)
        }
        var statusText: String = result.status().toString()

        // Takes the text between two marker strings. If either marker is missing, indexOf returns
        // -1 and substring throws, and describeResponse turns that into its fallback text.
        var statusName = statusText.substring(
                statusText.indexOf(StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2fe3.toInt()).toChar()), ((SaltProvider.salt() xor 0x17f6d9d9).toChar()))),
                statusText.indexOf(StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8af5).toChar()), ((XorKeyA.key() xor 0x31927905).toChar()))))
        // The three replacements are case-sensitive (ignoreCase is false) and run in this order on
        // the cut-out name, each one removing or substituting a fixed fragment.
        statusName = statusName.replace(StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x319279a3).toChar()), ((ConstantSourceD.const1() xor 0x81df2f17.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f23.toInt()).toChar())), "", false)
        statusName = statusName.replace(StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d980).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a3d).toChar())), "", false)
        statusName = statusName.replace(StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a09).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a35).toChar())),
                StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a7e).toChar()), ((SaltProvider.salt() xor 0x17f6d9dd).toChar())), false)
        val buffer = StringBuilder().append(statusName)
        val formatted = buffer.append(StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f6d.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f67.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f26.toInt()).toChar())))
                .append(result.status().toHexString())
                .append(StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8ae6).toChar()), ((SaltProvider.salt() xor 0x17f6d95a).toChar()), ((XorKeyA.key() xor 0x31927900).toChar())))
                .toString()
        return formatted + sizeText
    }

    // Matches the command against each known Seos command and builds a readable description of it
    private fun formatCommand(command: ApduCommand): String {
        var result = ""
        if (command.usesSecureMessaging() && command.isChained) {
            result = StringDecoder.decodeTail(result, ((BitMaskProvider.mask() xor 0x63ad8a56).toChar()), ((XorKeyA.key() xor 0x31927908).toChar()))
        } else {
            result = if (command.isChained) {
                StringDecoder.decodeChars(result,
                        ((BitMaskProvider.mask() xor 0x63ad8ac2).toChar()), ((XorKeyA.key() xor 0x319279b2).toChar()),
                        ((BitMaskProvider.mask() xor 0x63ad8a31).toChar()))
            } else if (!command.usesSecureMessaging()) {
                ""
            } else {
                StringDecoder.decodeChars(result,
                        ((XorKeyA.key() xor 0x319279d7).toChar()), ((BitMaskProvider.mask() xor 0x63ad8ae6).toChar()),
                        ((XorKeyA.key() xor 0x31927903).toChar()))
            }
        }

        // Each check returns on a match, so the order of the checks decides the label. Because
        // sameInstructionFamily ignores P2 once the first three header bytes agree, a command
        // whose first three bytes also fit an earlier reference is labelled by that earlier
        // branch.
        if (sameInstructionFamily(SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid()), command)) {
            // The whole data field is shown as hex, with no parsing.
            val aid = HexUtils.toHex(command.data)
            return result + StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d9b4).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a35).toChar())) + aid
        }

        if (sameInstructionFamily(SeosApduFactory.selectAdfCommand(adfId, adfNames), command)) {
            return result + StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a61).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a33).toChar())) + formatObject(command.data)
        }

        if (sameInstructionFamily(SeosApduFactory.listAdfCommand(false, false), command)) {
            var status = ""
            // The fourth header byte is P2. Its bits 0 and 1, as BitOperation numbers them, pick
            // the label. Both set gives the first label, only bit 1 set gives the second, only bit
            // 0 set gives the third, and neither set leaves status empty.
            val p2: Byte = command.header[3]
            if (BitOperation.isBitSet(p2, 0) && BitOperation.isBitSet(p2, 1)) {
                status = StringDecoder.decodeTail("",
                        ((XorKeyA.key() xor 0x3192796a).toChar()), ((SaltProvider.salt() xor 0x17f6d9de).toChar()))
            } else if (!BitOperation.isBitSet(p2, 0)) {
                if (BitOperation.isBitSet(p2, 1)) {
                    status = StringDecoder.decodeChars("",
                            ((SaltProvider.salt() xor 0x17f6d976).toChar()), ((BitMaskProvider.mask() xor 0x63ad8ac2).toChar()),
                            ((XorKeyA.key() xor 0x31927903).toChar()))
                }
            } else {
                status = StringDecoder.decodeTail("",
                        ((SaltProvider.salt() xor 0x17f6d99d).toChar()), ((XorKeyA.key() xor 0x31927907).toChar()))
            }
            return result + StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8a62).toChar()), ((ConstantSourceD.const1() xor 0x81df2f33.toInt()).toChar()), ((XorKeyA.key() xor 0x31927905).toChar())) + status
        }

        // This check runs before the plain select-global check, so if both references share their
        // first three header bytes, this branch takes those commands. The format receives the
        // prefix and P2.
        if (sameInstructionFamily(SeosApduFactory.selectGlobalAdfWithResponseCommand(adfId), command)) {
            return String.format(StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d9c9).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a3d).toChar())), result, command.header[3])
        }

        if (sameInstructionFamily(SeosApduFactory.selectGlobalAdfCommand(), command)) {
            return result + StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f12.toInt()).toChar()), ((SaltProvider.salt() xor 0x17f6d96a).toChar()), ((ConstantSourceD.const1() xor 0x81df2f27.toInt()).toChar()))
        }

        // The hint prefers the witness tag over the challenge tag. Data that is missing or that
        // TlvParser cannot parse leaves the hint empty. The format receives the prefix, the hint,
        // P2 and the data as hex.
        if (sameInstructionFamily(SeosApduFactory.getChallengeCommand(adfId, ByteArray(0)), command)) {
            var hint = ""
            val tlv = parseTlv(command)
            if (tlv != null) {
                if (tlv.hasTag(TlvParser.WITNESS_TAG)) {
                    hint = StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x319279e6).toChar()), ((SaltProvider.salt() xor 0x17f6d9da).toChar()))
                } else if (tlv.hasTag(TlvParser.CHALLENGE_TAG)) {
                    hint = StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x31927907).toChar()), ((SaltProvider.salt() xor 0x17f6d904).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a33).toChar()))
                }
            }
            return String.format(
                    StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f1c.toInt()).toChar()), ((BitMaskProvider.mask() xor 0x63ad8ab4).toChar()), ((ConstantSourceD.const1() xor 0x81df2f26.toInt()).toChar())),
                    result, hint, command.header[3], HexUtils.toHex(command.data))
        }

        if (sameInstructionFamily(SeosApduFactory.getDataCommand(emptyBytes), command)) {
            var tag = ""
            if (hasData(command)) {
                val value = command.data
                // The first byte is compared as a signed value. Both reference values are below
                // 128, so sign extension cannot affect the match.
                if (value[0].toInt() == dataTagA) {
                    val tagBuffer = StringBuilder(StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x319279a3).toChar()), ((SaltProvider.salt() xor 0x17f6d903).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a35).toChar())))
                    // For example, data bytes 92, 2, 0xAB, 0xCD show only 0xAB 0xCD. With just one
                    // data byte, copyOfRange(2, 1) throws, and describeCommand turns that into its
                    // fallback.
                    tag = tagBuffer.append(HexUtils.toHex(value.copyOfRange(2, value.size))).toString()
                } else if (value[0].toInt() == dataTagB) {
                    val tagBuffer = StringBuilder(StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2f42.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f21.toInt()).toChar())))
                    // Only the first byte is dropped here. A first byte that matches neither value
                    // leaves tag empty, so only the label is shown.
                    tag = tagBuffer.append(HexUtils.toHex(value.copyOfRange(1, value.size))).toString()
                }
            }
            return result + StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x31927984).toChar()), ((ConstantSourceD.const1() xor 0x81df2f22.toInt()).toChar())) + tag
        }

        if (sameInstructionFamily(SeosApduFactory.putDataCommand(), command)) {
            var data: String = describeObject(command)
            // The extra lead-in is only added when describeObject found an object, so an empty or
            // unreadable PUT DATA shows just the label.
            if (data.isNotEmpty()) data = StringBuilder(StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x31927992).toChar()), ((XorKeyA.key() xor 0x3192796a).toChar()), ((ConstantSourceD.const1() xor 0x81df2f26.toInt()).toChar()))).append(data).toString()
            return result + StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x319279c5).toChar()), ((ConstantSourceD.const1() xor 0x81df2f2d.toInt()).toChar())) + data
        }

        if (sameInstructionFamily(SeosApduFactory.amrCommand(), command)) {
            return result + StringDecoder.decodeChars("", ((SaltProvider.salt() xor 0x17f6d9e4).toChar()), ((SaltProvider.salt() xor 0x17f6d90c).toChar()), ((XorKeyA.key() xor 0x31927907).toChar())) + HexUtils.toHex(command.data)
        }

        if (sameInstructionFamily(SeosApduFactory.removeApplicationCommand(applicationOid), command)) {
            return result + StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a3f).toChar()), ((ConstantSourceD.const1() xor 0x81df2f20.toInt()).toChar())) + formatObject(command.data)
        }

        if (sameInstructionFamily(SeosApduFactory.getResponseCommand(StatusWord.BYTES_REMAINING), command)) {
            var size = ""
            // le is nullable, and the size part is only shown when the command actually sets an
            // expected length.
            if (command.le != null) {
                size = String.format(StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x31927980).toChar()), ((SaltProvider.salt() xor 0x17f6d9db).toChar())), command.le)
            }
            return result + StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d909).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a37).toChar())) + size
        }

        // The activate and deactivate checks from here on compare all four header bytes. Commands
        // that differ only in P2 are therefore told apart, which the three-byte fallback in
        // sameInstructionFamily would not do.
        if (headersMatchFull(SeosApduFactory.activateAdfCommand(applicationOid.seosData(), false), command)) {
            return result + StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a5c).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a34).toChar())) + formatObject(command.data)
        }

        if (headersMatchFull(SeosApduFactory.activateGlobal(), command)) {
            return result + StringDecoder.decodeChars("", ((SaltProvider.salt() xor 0x17f6d9a8).toChar()), ((ConstantSourceD.const1() xor 0x81df2f4a.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f25.toInt()).toChar()))
        }

        if (headersMatchFull(SeosApduFactory.activateGlobalOneTime(), command)) {
            return result + StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2fd0.toInt()).toChar()), ((XorKeyA.key() xor 0x31927908).toChar()))
        }

        if (headersMatchFull(SeosApduFactory.deactivateAdfCommand(applicationOid.seosData(), false), command)) {
            return result + StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8a9d).toChar()), ((XorKeyA.key() xor 0x31927938).toChar()), ((0x81df2f22.toInt() xor ConstantSourceD.const1()).toChar())) + formatObject(command.data)
        }

        if (headersMatchFull(SeosApduFactory.deactivateGlobalCommand(), command)) {
            return result + StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a6a).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a34).toChar()))
        }

        if (sameInstructionFamily(SeosApduFactory.akeCommand(adfId), command)) {
            var ke = ""

            val tlv = parseTlv(command)
            // Both tag 160 and the witness tag must be present. If either is missing, ke stays
            // empty and only the prefix and P2 are shown.
            if (tlv != null && tlv.hasTag(SeosTag(160)) && tlv.hasTag(TlvParser.WITNESS_TAG)) {
                val tlvBuffer = StringBuilder(StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2fbc.toInt()).toChar()), ((SaltProvider.salt() xor 0x17f6d9d8).toChar())))
                // Each value is cut to its first 16 hex characters. A value whose hex is shorter
                // than 16 characters makes substring throw, which describeCommand catches.
                ke = tlvBuffer.append(HexUtils.toHex(tlv.tagBytes(SeosTag(160))).substring(0, 16)).append(StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8ad8).toChar()), ((XorKeyA.key() xor 0x31927903).toChar()))).append(StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f00.toInt()).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a78).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a36).toChar()))).append(HexUtils.toHex(tlv.tagBytes(TlvParser.WITNESS_TAG)).substring(0, 16)).append(StringDecoder.decodeChars("", ((SaltProvider.salt() xor 0x17f6d969).toChar()), ((SaltProvider.salt() xor 0x17f6d903).toChar()), ((ConstantSourceD.const1() xor 0x81df2f25.toInt()).toChar()))).toString()
            }
            // The format receives the prefix, the key-exchange text and P2 in that order.
            return String.format(StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a5a).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a31).toChar())), result, ke, command.header[3])
        }

        // The witness tag is preferred over the exponential tag. Each is shortened to 16 hex
        // characters between two fragments, and the result is formatted with the prefix and P2.
        if (sameInstructionFamily(SeosApduFactory.generalAuthenticateEcc(adfId), command)) {
            var hint = ""

            val tlv = parseTlv(command)
            if (tlv != null) {
                if (tlv.hasTag(TlvParser.WITNESS_TAG)) {
                    var tlvBuffer = StringBuilder(StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x3192793f).toChar()), ((XorKeyA.key() xor 0x319279dd).toChar()), ((XorKeyA.key() xor 0x31927905).toChar())))
                    hint = tlvBuffer.append(HexUtils.toHex(tlv.tagBytes(TlvParser.WITNESS_TAG)).substring(0, 16)).append(StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f9e.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f79.toInt()).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a36).toChar()))).toString()
                } else if (tlv.hasTag(TlvParser.EXPONENTIAL_TAG)) {
                    var tlvBuffer = StringBuilder(StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2f8f.toInt()).toChar()), ((SaltProvider.salt() xor 0x17f6d9df).toChar())))
                    hint = tlvBuffer.append(HexUtils.toHex(tlv.tagBytes(TlvParser.EXPONENTIAL_TAG)).substring(0, 16)).append(StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x319279a8).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a03).toChar()), ((SaltProvider.salt() xor 0x17f6d9df).toChar()))).toString()
                }
            }

            return String.format(StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8ad8).toChar()), ((SaltProvider.salt() xor 0x17f6d94d).toChar()), ((SaltProvider.salt() xor 0x17f6d9d9).toChar())),
                    result, hint, command.header[3])
        }

        // This check comes after the plain general-authenticate check, so it is reached only by
        // commands that check did not take.
        if (sameInstructionFamily(SeosApduFactory.generalAuthenticateEccTerminalMode(adfId), command)) {
            var firstData = ""
            var outgoingData = ""

            val tlv = parseTlv(command)
            if (tlv != null) {
                // firstData is only filled when the data parses as TLV.
                firstData = HexUtils.toHex(command.data)
                // The whole data field, as hex, is first compared with one fixed string. An exact
                // match gets its own label, and only otherwise are the witness and exponential
                // tags tried, in that order.
                if (StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x319279f0).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a32).toChar())) == firstData) {
                    outgoingData = StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8a53).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a3d).toChar()))
                } else if (tlv.hasTag(TlvParser.WITNESS_TAG)) {
                    var tlvBuffer = StringBuilder(StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8a07).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a7c).toChar()), ((SaltProvider.salt() xor 0x17f6d9df).toChar())))
                    outgoingData = tlvBuffer.append(HexUtils.toHex(tlv.tagBytes(TlvParser.WITNESS_TAG)).substring(0, 16)).append(StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8ae7).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a31).toChar()), ((SaltProvider.salt() xor 0x17f6d9df).toChar()))).toString()
                } else if (tlv.hasTag(TlvParser.EXPONENTIAL_TAG)) {
                    var tlvBuffer = StringBuilder(StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x31927993).toChar()), ((XorKeyA.key() xor 0x31927905).toChar())))
                    outgoingData = tlvBuffer.append(HexUtils.toHex(tlv.tagBytes(TlvParser.EXPONENTIAL_TAG)).substring(0, 16)).append(StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2fd1.toInt()).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a35).toChar()))).toString()
                }
            }

            return String.format(StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x3192791e).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a4a).toChar()), ((SaltProvider.salt() xor 0x17f6d9d8).toChar())),
                    result, outgoingData, command.header[3])
        }

        if (sameInstructionFamily(SeosApduFactory.adminSelectAdfCommand(adfNames), command)) {
            return result + StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8acd).toChar()), ((SaltProvider.salt() xor 0x17f6d9df).toChar())) + formatObject(command.data)
        }

        if (sameInstructionFamily(SeosApduFactory.clearFileSystemCommand(), command)) {
            return result + StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f42.toInt()).toChar()), ((XorKeyA.key() xor 0x319279b7).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a30).toChar()))
        }

        // This is the last check. A command that matched no reference is described by the whole
        // command encoding as hex after a generic label.
        return if (sameInstructionFamily(SeosApduFactory.initializeFileSystemCommand(ByteArray(0)), command)) {
            var formatted = StringBuilder(result)
            formatted = formatted.append(StringDecoder.decodeChars("", ((ConstantSourceD.const1() xor 0x81df2f0a.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f38.toInt()).toChar()), ((XorKeyA.key() xor 0x31927902).toChar()))).append(HexUtils.toHex(command.data))
            formatted.toString()
        } else {
            var formatted = StringBuilder(result)
            formatted = formatted.append(StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8a4f).toChar()), ((ConstantSourceD.const1() xor 0x81df2f81.toInt()).toChar()), ((XorKeyA.key() xor 0x31927901).toChar()))).append(command.toHexString())
            formatted.toString()
        }
    }

    /**
     * Builds the expected header with the incoming command's own secure-messaging and chaining
     * flags, so those flags alone do not cause a mismatch. All four header bytes must then be
     * equal.
     */
    private fun headersMatchFull(expected: ApduCommand, command: ApduCommand): Boolean {
        val expectedHeader = expected.copyWithoutData(command.usesSecureMessaging(), command.isChained).header
        val head = command.header
        return head.contentEquals(expectedHeader)
    }

    /**
     * Entry point for raw command bytes. Parsing errors and formatting errors both end in the
     * catch below.
     */
    @JvmStatic
    fun describeRaw(rawBytes: ByteArray): String {
        // Parses the bytes as an APDU command and formats it
        return try {
            val cmd = ApduCommand.parse(rawBytes)
            describeCommand(cmd)
        } catch (e: Exception) {
            HexUtils.toHex(rawBytes)
            // The fallback text carries the exception description and the raw bytes as hex,
            // wrapped in fixed fragments.
            StringDecoder.decodeTail("", ((BitMaskProvider.mask() xor 0x63ad8ab1).toChar()), ((XorKeyA.key() xor 0x31927900).toChar())) +
                    DebugStrings.describe(e) +
                    StringDecoder.decodeTail("", ((ConstantSourceD.const1() xor 0x81df2f70.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f2d.toInt()).toChar())) +
                    HexUtils.toHex(rawBytes) +
                    StringDecoder.decodeChars("", ((SaltProvider.salt() xor 0x17f6d9d2).toChar()), ((BitMaskProvider.mask() xor 0x63ad8aa0).toChar()), ((XorKeyA.key() xor 0x31927901).toChar()))
        }
    }

    /**
     * Entry point for a parsed response. Any exception from describeResult becomes a text that
     * holds the exception description.
     */
    @JvmStatic
    fun describeResponse(result: ApduResult): String {
        return try {
            describeResult(result)
        } catch (e: Exception) {
            StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d904).toChar()), ((ConstantSourceD.const1() xor 0x81df2f23.toInt()).toChar())) +
                    DebugStrings.describe(e) +
                    StringDecoder.decodeChars("", ((BitMaskProvider.mask() xor 0x63ad8ad6).toChar()), ((SaltProvider.salt() xor 0x17f6d9ab).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a31).toChar()))
        }
    }

    /**
     * Entry point for a parsed command. Exceptions from formatCommand, such as a short GET DATA
     * value or a short AKE tag value, end up here.
     */
    @JvmStatic
    fun describeCommand(command: ApduCommand): String {
        return try {
            formatCommand(command)
        } catch (e: Exception) {
            // Falls back to the raw hex if annotation fails
            command.toHexString()
            // Along with the hex, the returned text holds the exception description, so the cause
            // of the failure is kept.
            StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x31927984).toChar()), ((XorKeyA.key() xor 0x31927903).toChar())) +
                    DebugStrings.describe(e) +
                    StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x31927961).toChar()), ((XorKeyA.key() xor 0x31927905).toChar())) +
                    command.toHexString() +
                    StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x319279f9).toChar()), ((ConstantSourceD.const1() xor 0x81df2f93.toInt()).toChar()), ((SaltProvider.salt() xor 0x17f6d9dd).toChar()))
        }
    }

    /**
     * Wraps raw response bytes in an ApduResult. Failures inside describeResult are already
     * handled by describeResponse, so this catch only sees exceptions thrown while constructing
     * the ApduResult.
     */
    @JvmStatic
    fun describeBytes(bytes: ByteArray): String {
        return try {
            describeResponse(ApduResult(bytes))
        } catch (e: Exception) {
            // Falls back to the raw hex if annotation fails
            HexUtils.toHex(bytes)
            StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x3192794b).toChar()), ((BitMaskProvider.mask() xor 0x63ad8a31).toChar())) +
                    DebugStrings.describe(e) +
                    StringDecoder.decodeChars("", ((XorKeyA.key() xor 0x31927974).toChar()), ((SaltProvider.salt() xor 0x17f6d9be).toChar()), ((XorKeyA.key() xor 0x31927904).toChar())) +
                    HexUtils.toHex(bytes) +
                    StringDecoder.decodeChars("", ((SaltProvider.salt() xor 0x17f6d99e).toChar()), ((XorKeyA.key() xor 0x31927970).toChar()), ((XorKeyA.key() xor 0x31927904).toChar()))
        }
    }

    /**
     * Returns null both when there is no data and when parsing throws anything. Callers therefore
     * treat malformed data the same as data without tags and show no hint.
     */
    private fun parseTlv(command: ApduCommand): TlvParser? {
        if (!hasData(command)) return null
        return try {
            TlvParser.parse(command.data)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * True only when the data field exists and holds at least one byte.
     */
    private fun hasData(command: ApduCommand): Boolean = command.data != null && command.data.isNotEmpty()

    /**
     * First tries an exact four-byte header match, with the expected header built from the
     * incoming flags as in headersMatchFull. Failing that, it compares only the first three bytes,
     * so P2 is ignored. For example, headers 00 A4 04 0C and 00 A4 04 00 count as the same family.
     * The header must have at least three bytes.
     */
    private fun sameInstructionFamily(expected: ApduCommand, command: ApduCommand): Boolean {
        val expectedHeader = expected.copyWithoutData(command.usesSecureMessaging(), command.isChained).header
        val head = command.header
        if (expectedHeader.contentEquals(head)) {
            return true
        }

        val expectedFirstThree = byteArrayOf(expectedHeader[0], expectedHeader[1], expectedHeader[2])
        val incomingFirstThree = byteArrayOf(head[0], head[1], head[2])
        return expectedFirstThree.contentEquals(incomingFirstThree)
    }

    /**
     * Parses the OID's TLV encoding with Bouncy Castle and returns its dotted form. Exceptions
     * other than IOException raised here pass through formatObject and are caught by
     * describeCommand.
     */
    private fun oidToDotted(oid: Oid): String {
        return ASN1ObjectIdentifier.getInstance(oid.tlvEncode()).id
    }

    /**
     * Only the first object in the data is read. An IOException gives null, and other exceptions
     * reach the caller.
     */
    private fun parseObject(command: ApduCommand): SeosObject? {
        if (!hasData(command)) return null
        return try {
            SeosInputStream(command.data).readObject()
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Reads objects until readObject returns null, keeps the dotted form of each OID, drops every
     * other object, and joins what is left with a fixed separator. Data with no OID gives an empty
     * string.
     */
    private fun formatObject(bytes: ByteArray): String {
        return try {
            val input = SeosInputStream(bytes)
            // The sequence is lazy and is fully consumed by joinToString inside this try, so an
            // IOException raised while reading is still caught and turned into the fixed text
            // below.
            generateSequence { input.readObject() }
                .mapNotNull { seosObject ->
                    when (seosObject) {
                        is Oid -> oidToDotted(seosObject)
                        else -> {
                            // Non-OID objects are described but left out of the output
                            val skipped = StringDecoder.decodeTail("", ((SaltProvider.salt() xor 0x17f6d91e).toChar()), ((SaltProvider.salt() xor 0x17f6d9dd).toChar())) + DebugStrings.describe(seosObject)
                            // Returning null makes mapNotNull drop this object from the joined
                            // output.
                            null
                        }
                    }
                }
                .joinToString(StringDecoder.decodeTail("", ((XorKeyA.key() xor 0x3192791b).toChar()), ((SaltProvider.salt() xor 0x17f6d9d9).toChar())))
        } catch (e: IOException) {
            StringDecoder.decodeChars("", ((SaltProvider.salt() xor 0x17f6d981).toChar()), ((ConstantSourceD.const1() xor 0x81df2f33.toInt()).toChar()), ((ConstantSourceD.const1() xor 0x81df2f27.toInt()).toChar()))
        }
    }
}
